/*
 * Handler for InstallTask's code 5 dialog button. Its click performs no further action.
 */
package galledex.wiad;

import android.content.DialogInterface;

class InstallWarningListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallWarningListener(InstallTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
