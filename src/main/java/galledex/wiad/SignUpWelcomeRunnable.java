package galledex.wiad;

import android.app.AlertDialog;

/**
 * Ends the wait after a completed sign-up: closes the progress dialog and shows the welcome
 * message.
 */
class SignUpWelcomeRunnable implements Runnable{
    final SignUpTask owner;
    final AlertDialog.Builder welcome;

    SignUpWelcomeRunnable(SignUpTask task, AlertDialog.Builder builder){
        owner= task;
        welcome= builder;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        welcome.show();
    }
}
