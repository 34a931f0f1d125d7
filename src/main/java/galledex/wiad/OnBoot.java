package galledex.wiad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts or stops WiadService according to the stored service state. The intent's action is not
 * checked, so every broadcast delivered here does the same.
 */
public class OnBoot extends BroadcastReceiver {
    private PreferenceStore appPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        //DEFINE THE PREFERENCE STORE
        appPrefs = new PreferenceStore(context);

        //DECIDE WHETHER THE USER WANTS TO RUN SERVICE ON BOOT OR NOT
        Boolean serviceOn = appPrefs.getServiceState();
        if(serviceOn){
            Intent autorun = new Intent(context, WiadService.class);
            context.startService(autorun);
        }
        else if(!serviceOn){
            Intent autorun = new Intent(context, WiadService.class);
            context.stopService(autorun);
        }
    }
}
