package galledex.wiad;

import android.content.DialogInterface;

/**
 * Opens the update URL from urlBuilder, then closes the install screen.
 */
class InstallUpdateListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallUpdateListener(InstallTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.openUrlAndFinish(owner.owner.urlBuilder.getUpdateUrl());
        owner.owner.finish();
    }
}
