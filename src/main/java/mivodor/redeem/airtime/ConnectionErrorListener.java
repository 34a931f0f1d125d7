/*
 * OKAY button listener for the connection-error dialog in ConvertPointsTask; its click handler
 * takes no action, so the activity stays open.
 */
package mivodor.redeem.airtime;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener{
    final ConvertPointsTask task;

    ConnectionErrorListener(ConvertPointsTask task){
        this.task=task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
