/*
 * Button handler for SignUpTask's code 5 welcome dialog. It asks the owning InstallOne to restart
 * the app.
 */
package galledex.wiad;

import android.content.DialogInterface;

class SignUpCompleteListener implements DialogInterface.OnClickListener{
    final SignUpTask owner;

    SignUpCompleteListener(SignUpTask task){
      owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
  owner.owner.restartApp();
    }
}
