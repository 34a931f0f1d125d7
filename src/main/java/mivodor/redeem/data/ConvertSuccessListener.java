/*
 * Button handler for ConvertPointsTask's success dialog (response code "1"); pressing OKAY
 * finishes the data bundle activity through the task.
 */
package mivodor.redeem.data;

import android.content.DialogInterface;

class ConvertSuccessListener implements DialogInterface.OnClickListener {
    final ConvertPointsTask task;

    ConvertSuccessListener(ConvertPointsTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
