/*
 * OKAY button listener for the result-code "402" dialog; its click handler takes no action, so the
 * reward list stays open.
 */
package mivodor.redeem.airtime;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener{
    final ConvertPointsTask task;

    ErrorDismissListener(ConvertPointsTask task){
        this.task=task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
