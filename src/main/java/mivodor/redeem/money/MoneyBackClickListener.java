/*
 * Button handler for MoneyActivity's SORRY alert; pressing OKAY finishes the activity after a
 * failed reward lookup.
 */
package mivodor.redeem.money;

import android.content.DialogInterface;

class MoneyBackClickListener implements DialogInterface.OnClickListener {
    final MoneyActivity activity;

    MoneyBackClickListener(MoneyActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
