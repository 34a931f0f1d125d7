/*
 * Handler for InstallTask's code 0 dialog button. Clicking does nothing beyond the dialog closing.
 */
package galledex.wiad;

import android.content.DialogInterface;

class InstallVersionOkListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallVersionOkListener(InstallTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
