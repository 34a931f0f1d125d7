/*
 * Button handler for ConvertMoneyTask's connection error dialog; unlike the success and limit
 * handlers, it leaves MoneyActivity open.
 */
package mivodor.redeem.money;

import android.content.DialogInterface;

class MoneyConnectionErrorListener implements DialogInterface.OnClickListener {
    final ConvertMoneyTask task;

    MoneyConnectionErrorListener(ConvertMoneyTask task ){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
