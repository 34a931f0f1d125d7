/*
 * Handler for the no-reply sign-up dialog. Clicking it closes the InstallOne activity.
 */
package galledex.wiad;

import android.content.DialogInterface;

class SignUpNetworkListener implements DialogInterface.OnClickListener{
    final SignUpTask owner;

    SignUpNetworkListener(SignUpTask task){
    owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
   owner.owner.finish();
    }
}
