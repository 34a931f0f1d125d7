/*
 * Handler for InstallTask's code 4 dialog button. Its click does nothing, so the dialog just
 * closes.
 */
package galledex.wiad;

import android.content.DialogInterface;

class InstallErrorListener implements DialogInterface.OnClickListener{
    final InstallTask owner;

    InstallErrorListener(InstallTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
