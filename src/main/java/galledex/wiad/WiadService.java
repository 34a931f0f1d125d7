/*
 * Service that registers a CallStateListener with the TelephonyManager for call-state changes when
 * started, and unregisters it when destroyed. Starting it shows an ongoing ACTIVE notification
 * through startForeground. Destroying it posts an INACTIVE notification under the same id,
 * replacing the first. Tapping either notification opens MainActivity. Which of the two listener
 * instances is used depends on whether the SDK is below Lollipop, and onDestroy unregisters the
 * same one that onStartCommand registered.
 */
package galledex.wiad;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class WiadService extends android.app.Service {
    // Listener for Incoming Calls
    private CallStateListener legacyListener = new CallStateListener(this);
    /**
     * Used from Lollipop on, while legacyListener is used below it. Both are built with this
     * service.
     */
    private CallStateListener callListener= new CallStateListener(this);
    /**
     * Set in onStartCommand and read in onDestroy, so it relies on the service having been started
     * first.
     */
    private TelephonyManager telephonyManager;
    /**
     * Holds the latest start intent, which can be null when the system restarts the service.
     */
    Intent lastIntent;

    /**
     * persist 1 makes this the foreground notification, and any other value posts it as a normal
     * one. Both use id 261213, so a later call replaces the earlier notification.
     */
    private void showNotification(String status, String message, int persist) {
        NotificationManager nManager= (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nBuilder= new NotificationCompat.Builder(this);
        nBuilder.setContentTitle("Status: "+status);
        nBuilder.setContentText(message);
        nBuilder.setTicker("Tahura");
        nBuilder.setSmallIcon(R.drawable.ic_notify);
        nBuilder.setOngoing(true);
        nBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        Intent appIntent= new Intent(this, MainActivity.class);
        PendingIntent notifyIntent= PendingIntent.getActivity(this, 0, appIntent, 0);
        nBuilder.setContentIntent(notifyIntent);

        if (persist==1){
            startForeground(261213, nBuilder.build());
        }else{
            nManager.notify(261213, nBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onStartCommand picked for the same SDK level. LISTEN_NONE
        // stops its callbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            telephonyManager.listen(this.legacyListener, PhoneStateListener.LISTEN_NONE);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            telephonyManager.listen(this.callListener, PhoneStateListener.LISTEN_NONE);
        }
        // Posted with persist 0 under the same id, so it replaces the ongoing ACTIVE notification.
        showNotification("INACTIVE","Adverts will not show when you receive calls", 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.lastIntent= intent;
        // The default restart mode from super is returned unchanged at the end.
        int restartMode= super.onStartCommand(intent, flags, startId);

        // This runs on every start request, so repeated starts register the same listener again.
        telephonyManager= (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_CALL_STATE);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // persist 1 puts the service in the foreground with this ongoing notification.
        showNotification("ACTIVE","Adverts showing when you receive calls", 1);
        return restartMode;
    }

}
