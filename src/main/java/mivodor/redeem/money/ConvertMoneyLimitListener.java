/*
 * Button handler for the dialog ConvertMoneyTask shows for response code 402; pressing OKAY
 * finishes the MoneyActivity through the task.
 */
package mivodor.redeem.money;

import android.content.DialogInterface;

class ConvertMoneyLimitListener implements DialogInterface.OnClickListener {
    final ConvertMoneyTask task;

    ConvertMoneyLimitListener(ConvertMoneyTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
