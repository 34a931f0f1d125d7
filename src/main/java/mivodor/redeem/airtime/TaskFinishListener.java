package mivodor.redeem.airtime;

import android.content.DialogInterface;

/**
 * OKAY button listener for the success dialog (result code "1"); it reaches the activity through
 * the task and finishes it.
 */
class TaskFinishListener implements DialogInterface.OnClickListener{
    final ConvertPointsTask task;

    TaskFinishListener(ConvertPointsTask task){
        this.task=task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.activity.finish();
    }
}
