package galledex.wiad;

import android.content.DialogInterface;

/**
 * Opens the update URL from deviceInfo, then closes the install screen.
 */
class InstallUpdateListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallUpdateListener(InstallTask newActivity){
        this.owner= newActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.openUrlAndFinish(owner.owner.deviceInfo.getUpdateUrl());
        owner.owner.finish();
    }
}
