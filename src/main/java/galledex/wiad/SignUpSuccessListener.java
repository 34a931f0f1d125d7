/*
 * Button handler for SignUpTask's code 1 welcome dialog. It asks InstallOne to restart the app.
 */
package galledex.wiad;

import android.content.DialogInterface;

class SignUpSuccessListener implements DialogInterface.OnClickListener{
    final SignUpTask owner;

    SignUpSuccessListener(SignUpTask task){
        owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    owner.owner.restartApp();
    }
}
