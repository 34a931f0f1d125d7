/*
 * Fetches the config URL that owner.urlBuilder gives when the task is built, parses the reply in
 * the background, and applies it to MainActivity on the UI thread. The parsed code in status picks
 * one action: mark the app inactive, rebuild configStore from the register, ads, recommend and bug
 * entries, add an apk entry and run an update check, or turn the service off and show the server
 * message. parser and status are shared fields, so applyConfig depends on requestConfig having
 * filled them first.
 */
package galledex.wiad;

import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import mivodor.storage.ConfigItem;

/**
 * Config check for MainActivity. Each reply code changes prefs or configStore, and only codes 4 and 5
 * pass a message to an AlertDialog.
 */
class ConfigCheckTask  extends AsyncTask{
    final MainActivity owner;
    String apiUrl;
    ApiResponse parser= new ApiResponse();
    String status= null;
    String response, message= null;
    /**
     * Type tags that label each ConfigItem in configStore. InstallTask uses the same values for
     * types 1 to 4.
     */
    int registerType= 1;
    int advertsType= 2;
    int apkType= 3;
    int recommendType= 4;
    int bugType= 5;

    ConfigCheckTask(MainActivity newActivity){
        this.owner= newActivity;
        // The URL is read once here, not when the task runs.
        apiUrl= this.owner.urlBuilder.getConfigUrl();
    }

    /**
     * strings is not read, because the URL comes from apiUrl. A null reply leaves status null, so
     * applyConfig changes nothing.
     */
    protected String requestConfig(String... strings) {
        response= mivodor.device.HttpFetcher.fetch(apiUrl);
        if (response !=null) {
            parser.parseJson(response);
            status = parser.getCode();
        }
        return "-1";
    }

    /**
     * Codes outside 0 to 5 leave prefs and configStore untouched.
     */
    protected void applyConfig(String resultStatus) {
        // Code 0 writes the false app status before calling owner.checkPaused.
        if(parser !=null && status !=null && status.equalsIgnoreCase("0")){

            // app inactive
            owner.appPrefs.setAppStatus(false);
            owner.checkPaused();
        }else if(parser !=null && status !=null && status.equalsIgnoreCase("1")){
            // Clearing first makes configStore hold exactly what this reply carries. An entry that
            // is missing or empty in the reply is dropped, not kept from before.
            owner.configStore.clearItems();

            if(parser.getRegister() !=null && !parser.getRegister().equalsIgnoreCase("")){
               ConfigItem register= new ConfigItem(registerType, parser.getRegister());
                owner.configStore.addItem(register);
            }

            if (parser.getAds() != null && !parser.getAds().equalsIgnoreCase("")){
                ConfigItem ads= new ConfigItem(advertsType, parser.getAds());
                owner.configStore.addItem(ads);
            }

            if(parser.getRecommend() != null && !parser.getRecommend().equalsIgnoreCase("")){
                ConfigItem recommend= new ConfigItem(recommendType, parser.getRecommend());
                owner.configStore.addItem(recommend);
            }

            if (parser.getBug() != null && !parser.getBug().equalsIgnoreCase("")){
                ConfigItem bug= new ConfigItem(bugType, parser.getBug());
                owner.configStore.addItem(bug);
            }

            // Location and operator are written only when present, so an empty value keeps the
            // previous preference.
            if(parser.getLocation() !=null && !parser.getLocation().equalsIgnoreCase("")){
                owner.appPrefs.setLocation(parser.getLocation());
            }

            if(parser.getOperator() !=null && !parser.getOperator().equalsIgnoreCase("")){
                owner.appPrefs.setOperator(parser.getOperator());
            }

        }else if(parser !=null && status !=null && status.equalsIgnoreCase("2")){

            // Code 2 turns the service state off and rebuilds configStore the same way as code 1,
            // but leaves location and operator untouched.
            owner.appPrefs.setServiceState(false);
            owner.configStore.clearItems();
            if(parser.getRegister() !=null && !parser.getRegister().equalsIgnoreCase("")){
                ConfigItem register= new ConfigItem(registerType, parser.getRegister());
                owner.configStore.addItem(register);
            }

            if (parser.getAds() != null && !parser.getAds().equalsIgnoreCase("")){
                ConfigItem ads= new ConfigItem(advertsType, parser.getAds());
                owner.configStore.addItem(ads);
            }

            if(parser.getRecommend() != null && !parser.getRecommend().equalsIgnoreCase("")){
                ConfigItem recommend= new ConfigItem(recommendType, parser.getRecommend());
                owner.configStore.addItem(recommend);
            }

            if (parser.getBug() != null && !parser.getBug().equalsIgnoreCase("")){
                ConfigItem bug= new ConfigItem(bugType, parser.getBug());
                owner.configStore.addItem(bug);
            }

        }else if(parser !=null && status !=null && status.equalsIgnoreCase("3")){
            // Code "3" does not clear configStore, so the type 3 apk item is added to the existing
            // items before checkUpdate runs.
            owner.appPrefs.setUpdateStatus(false);

            if(parser.getApk() !=null && !parser.getApk().equalsIgnoreCase("")){
                ConfigItem apk= new ConfigItem(apkType,  parser.getApk());
                owner.configStore.addItem(apk);
            }

            owner.checkUpdate();
        }else if(parser !=null && status !=null && status.equalsIgnoreCase("4")){

            // Codes 4 and 5 both turn the service state off and show a non-cancelable dialog. Only
            // the code 5 button finishes MainActivity, through ConfigFinishListener, while the
            // code 4 button does nothing more.
            message= parser.getMessage();
            owner.appPrefs.setServiceState(false);

            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage(message);
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY", new ConfigErrorListener(this));
            myBox.show();

        }else if(parser !=null && status !=null && status.equalsIgnoreCase("5")){

            message= parser.getMessage();
            owner.appPrefs.setServiceState(false);

            AlertDialog.Builder  myBox= new AlertDialog.Builder(owner);
            myBox.setMessage(message);
            myBox.setCancelable(false);
            myBox.setPositiveButton("OKAY", new ConfigFinishListener(this));
            myBox.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // The argument array must be a String[] for this cast to hold. requestConfig does not read
        // its elements.
        return requestConfig((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
         // This runs on the UI thread, which the AlertDialogs built in applyConfig need.
         applyConfig((String)o);
    }

    @Override
    protected void onPreExecute() {

    }
}
