/*
 * OKAY button listener for AirtimeActivity's showMessage dialog; it closes the activity, both when
 * a reward is not found and when no airtime rewards exist.
 */
package mivodor.redeem.airtime;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener{

    final AirtimeActivity activity;

    FinishClickListener(AirtimeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
