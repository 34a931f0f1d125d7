/*
 * Handler for the no-connection dialog that InstallTask shows. Clicking it does nothing further.
 */
package galledex.wiad;

import android.content.DialogInterface;

class InstallNetworkListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallNetworkListener(InstallTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
