/*
 * Handler for the code 4 sign-up error dialog. Clicking it finishes the InstallOne screen.
 */
package galledex.wiad;

import android.content.DialogInterface;

class SignUpErrorListener implements DialogInterface.OnClickListener{
    final SignUpTask owner;

    SignUpErrorListener(SignUpTask task){
        owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
       owner.owner.finish();
    }
}
