/*
 * Button handler for ConvertPointsTask's connection error dialog; unlike the success and limit
 * handlers, it leaves the activity open.
 */
package mivodor.redeem.data;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener {
    final ConvertPointsTask task;

    ConnectionErrorListener(ConvertPointsTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
