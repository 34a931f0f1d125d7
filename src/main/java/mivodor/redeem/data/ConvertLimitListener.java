/*
 * Button handler for the dialog ConvertPointsTask shows for response code 402; pressing OKAY
 * finishes the data bundle activity.
 */
package mivodor.redeem.data;

import android.content.DialogInterface;

class ConvertLimitListener implements DialogInterface.OnClickListener {
    final ConvertPointsTask task;

    ConvertLimitListener(ConvertPointsTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
