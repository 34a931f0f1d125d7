/*
 * Handler for the code 0 sign-up failure dialog. Its click finishes the InstallOne activity.
 */
package galledex.wiad;

import android.content.DialogInterface;

class SignUpFailListener implements DialogInterface.OnClickListener{
    final SignUpTask owner;

    SignUpFailListener(SignUpTask task){
        this.owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
   owner.owner.finish();
    }
}
