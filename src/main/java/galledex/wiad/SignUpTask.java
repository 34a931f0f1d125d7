/*
 * Sends a sign-up request to the URL given to execute and parses the code, user id, key and
 * message in the background. On the UI thread the code decides what happens next. Either
 * credentials and the install and service flags are saved, adverts are prepared and a delayed
 * welcome dialog is scheduled, or the server message or a no-connection dialog is shown. Every
 * dialog button ends in restartApp or finish on the owning InstallOne. The fields set in
 * requestSignUp carry the reply into showSignUpResult.
 */
package galledex.wiad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

class SignUpTask extends AsyncTask{
    final InstallOne owner;
    public ProgressDialog progressDialog;
    ApiResponse parser= new ApiResponse();
    String status= null;
    String signUpUrl, response, userId, userKey, errorMessage;

    SignUpTask(InstallOne newActivity){
        this.owner= newActivity;
        // Built with the activity as its context, and onPreExecute shows it before the request
        // starts.
        progressDialog= new ProgressDialog(owner);
    }

    protected String requestSignUp(String... strings) {
        // The URL comes from the first argument given to execute, so an empty array throws here.
        signUpUrl= strings[0];
        response= mivodor.device.HttpFetcher.fetch(signUpUrl);
        // With a null reply, status and the other parsed fields stay null, which selects the
        // no-connection branch.
        if (response !=null) {
            parser.parseJson(response);
            status= parser.getCode();
            userId= parser.getUserId();
            userKey= parser.getPk();
            errorMessage= parser.getMessage();
        }
        return "-1";
    }

    /**
     * A null status means no reply was parsed and leads to the final branch. A status other than
     * 0, 1, 4 or 5 only closes the progress dialog.
     */
    protected void showSignUpResult(String resultStatus) {
        if(parser !=null && status !=null){
            if(parser !=null && status !=null && status.equalsIgnoreCase("1")){
                // Credentials and flags are stored only when both user id and key came back.
                // Otherwise this branch only closes the progress dialog.
                if(userId !=null && userKey !=null){

                    owner.appPrefs.setUserId(userId);
                    owner.appPrefs.setUserKey(userKey);
                    owner.appPrefs.setInstallState(true);
                    owner.appPrefs.setServiceState(true);

                    owner.prepareAdverts();

                    // The welcome message, which replaces the progress dialog, is posted to show
                    // 7000 ms (7 s) later, so the UI thread is not blocked meanwhile.
                    AlertDialog.Builder builder= new AlertDialog.Builder(owner);
                    builder.setTitle("Welcome to Tahura");
                    builder.setMessage("Setup Completed");
                    builder.setCancelable(false);
                    // The only button is a negative one labelled OKAY. Pressing it restarts the
                    // app through SignUpSuccessListener.
                    builder.setNegativeButton("OKAY", new SignUpSuccessListener(this));
                    new Handler().postDelayed(new SignUpWelcomeRunnable(this, builder), 7000);
                }else{
                    progressDialog.dismiss();
                }

            }else if(parser !=null && status !=null && status.equalsIgnoreCase("0")){
                // Code 0 shows the server message, and its button finishes InstallOne through
                // SignUpFailListener.
                progressDialog.dismiss();

                AlertDialog.Builder builder= new AlertDialog.Builder(owner);
                builder.setMessage(errorMessage);
                builder.setCancelable(false);
                builder.setNegativeButton("OKAY", new SignUpFailListener(this));
                builder.show();
            }else if(parser !=null && status !=null && status.equalsIgnoreCase("4")){
                // Code 4 also closes the screen after the message. Only the listener class differs
                // from code 0.
                progressDialog.dismiss();

                AlertDialog.Builder builder= new AlertDialog.Builder(owner);
                builder.setMessage(errorMessage);
                builder.setCancelable(false);
                builder.setNegativeButton("OKAY", new SignUpErrorListener(this));
                builder.show();
            }else if(parser !=null && status !=null && status.equalsIgnoreCase("5")){

                // Status "5" repeats the status "1" setup, with its own listener.
                if(userId !=null && userKey !=null){

                    owner.appPrefs.setUserId(userId);
                    owner.appPrefs.setUserKey(userKey);
                    owner.appPrefs.setInstallState(true);
                    owner.appPrefs.setServiceState(true);

                    owner.prepareAdverts();

                    AlertDialog.Builder builder= new AlertDialog.Builder(owner);
                    builder.setTitle("Welcome to Tahura");
                    builder.setMessage("Setup Completed");
                    builder.setCancelable(false);
                    // SignUpCompleteListener also calls restartApp, so codes 1 and 5 end the same
                    // way.
                    builder.setNegativeButton("OKAY", new SignUpCompleteListener(this));
                    new Handler().postDelayed(new SignUpWelcomeRunnable(this, builder), 7000);
                }else{
                    progressDialog.dismiss();
                }

            }else{
                progressDialog.dismiss();
            }

        }else{
            // With no parsed reply, this dialog's button finishes InstallOne through
            // SignUpNetworkListener.
            progressDialog.dismiss();

            AlertDialog.Builder builder= new AlertDialog.Builder(owner);
            builder.setMessage("Please make sure you have an Active Internet Connection!");
            builder.setCancelable(false);
            builder.setNegativeButton("OKAY", new SignUpNetworkListener(this));
            builder.show();
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to have received a String[] holding the URL first.
        return requestSignUp((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showSignUpResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        // Non-cancelable, so the back key cannot remove it while the sign-up runs.
        progressDialog.setTitle("Sign Up");
        progressDialog.setMessage("Processing......");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
