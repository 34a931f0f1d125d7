/*
 * Makes the install-time config request for the InstallOne screen. It shows a non-cancelable
 * progress dialog, fetches the config URL off the UI thread, and then uses the parsed resultCode
 * to update appPrefs and configStore or to show a dialog. Unlike ConfigCheckTask, every outcome is
 * reported on screen, including a missing reply. An outdated version leads to a dialog that opens
 * the update URL. progressDialog is created in the constructor, shown in onPreExecute and
 * dismissed in showInstallResult.
 */
package galledex.wiad;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import mivodor.storage.ConfigItem;

class InstallTask extends AsyncTask{
    final InstallOne owner;
    public ProgressDialog progressDialog;
    String apiUrl;
    ApiResponse parser= new ApiResponse();
    String resultCode=null;
    String response=null;
    /**
     * These are the same ConfigItem type tags as in ConfigCheckTask. This task defines no bug
     * type.
     */
    int registerType= 1;
    int advertsType= 2;
    int apkType= 3;
    int recommendType= 4;
    String message;

    InstallTask(InstallOne newActivity){
        this.owner= newActivity;
        apiUrl= this.owner.urlBuilder.getConfigUrl();
        // Created here with the activity as its context, so onPreExecute can show it before the
        // background work starts.
        progressDialog= new ProgressDialog(owner);
    }

    /**
     * strings is not read. A null reply leaves resultCode null, which sends showInstallResult to
     * its no-connection branch.
     */
    protected String requestInstall(String... strings) {
        response= mivodor.device.HttpFetcher.fetch(apiUrl);
        if (response !=null) {
            parser.parseJson(response);
            resultCode=parser.getCode();
        }
        return "-1";
    }

    /**
     * Every branch dismisses the progress dialog.
     */
    protected void showInstallResult(String resultStatus) {
        // Code "0" marks the app status false, then hands the server message to an AlertDialog.
        if(parser !=null && resultCode !=null && resultCode.equalsIgnoreCase("0")){
            progressDialog.dismiss();

            owner.appPrefs.setAppStatus(false);

        message= parser.getMessage();

        AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
        myBox.setMessage(message);
        myBox.setCancelable(false);
        // InstallVersionOkListener does nothing on click, so the InstallOne screen stays open
        // after this message.
        myBox.setPositiveButton("OKAY", new InstallVersionOkListener(this));
        myBox.show();

        }else if(parser !=null && resultCode !=null && resultCode.equalsIgnoreCase("1")){
            // Code 1 clears configStore first, so only the entries in this reply remain. Apart
            // from closing the progress dialog, no dialog is shown.
            owner.configStore.clearItems();

          progressDialog.dismiss();

            if(parser.getRegister() !=null && !parser.getRegister().equalsIgnoreCase("")){
               ConfigItem register= new ConfigItem(registerType, parser.getRegister());
                owner.configStore.addItem(register);
            }

            if (parser.getAds() != null && !parser.getAds().equalsIgnoreCase("")){
                ConfigItem ads= new ConfigItem(advertsType, parser.getAds());
                owner.configStore.addItem(ads);
            }

            if(parser.getRecommend() !=null && !parser.getRecommend().equalsIgnoreCase("")){
                ConfigItem recommend= new ConfigItem(recommendType, parser.getRecommend());
                owner.configStore.addItem(recommend);
            }

            // A missing or empty location or operator leaves the stored preference unchanged.
            if(parser.getLocation() !=null && !parser.getLocation().equalsIgnoreCase("")){
                owner.appPrefs.setLocation(parser.getLocation());
            }

            if(parser.getOperator() !=null && !parser.getOperator().equalsIgnoreCase("")){
                owner.appPrefs.setOperator(parser.getOperator());
            }

        }else if(parser !=null && resultCode !=null && resultCode.equalsIgnoreCase("3")){

            // Code 3 sets the update status false and shows a fixed text instead of the server
            // message. Its button opens urlBuilder's update URL and closes InstallOne through
            // InstallUpdateListener.
            owner.appPrefs.setUpdateStatus(false);
            progressDialog.dismiss();

            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage("Oops you are trying to install an old version! \n Please Update..");
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY UPDATE", new InstallUpdateListener(this));
            myBox.show();


        }else if(parser !=null && resultCode !=null && resultCode.equalsIgnoreCase("4")){
            // Codes 4 and 5 show the server message. The buttons on both, InstallErrorListener and
            // InstallWarningListener, do nothing on click.
            progressDialog.dismiss();

            message= parser.getMessage();

            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage(message);
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY", new InstallErrorListener(this));
            myBox.show();
        }else if(parser !=null && resultCode !=null && resultCode.equalsIgnoreCase("5")){
            progressDialog.dismiss();

            message= parser.getMessage();

            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage(message);
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY", new InstallWarningListener(this));
            myBox.show();
        }else{
          // This branch is reached for a null resultCode and for any code not handled above, such
          // as 2. All of these are shown to the user as a connection problem.
          progressDialog.dismiss();
            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage("Please make sure your have an Active Internet Connection!");
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY", new InstallNetworkListener(this));
            myBox.show();
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to have received a String[]. requestInstall ignores its contents.
        return requestInstall((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showInstallResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        // Non-cancelable, so the back key cannot close it while the request runs.
        progressDialog.setMessage("Please wait Connecting....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
