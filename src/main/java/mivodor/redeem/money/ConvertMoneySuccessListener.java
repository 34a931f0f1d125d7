/*
 * Button handler for ConvertMoneyTask's success dialog, shown for response code "1"; pressing OKAY
 * finishes MoneyActivity through the task.
 */
package mivodor.redeem.money;

import android.content.DialogInterface;

class ConvertMoneySuccessListener implements DialogInterface.OnClickListener {
    final ConvertMoneyTask task;

    ConvertMoneySuccessListener(ConvertMoneyTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
