/*
 * Button handler for DataBundleActivity's SORRY alert; pressing OKAY finishes the activity,
 * closing the screen after a failed reward lookup.
 */
package mivodor.redeem.data;

import android.content.DialogInterface;

class DataBackClickListener implements DialogInterface.OnClickListener {
    final DataBundleActivity activity;

    DataBackClickListener(DataBundleActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
