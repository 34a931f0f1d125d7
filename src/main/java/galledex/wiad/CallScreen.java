package galledex.wiad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.contacts.ContactLookup;
import mivodor.hits.HitDatabase;
import mivodor.hits.HitManager;

/**
 * Incoming-call screen that shows one rotating advert, with answer, reject and SMS-reply actions.
 * The caller's number arrives in the "mobile" extra.
 */
public class CallScreen extends Activity {

    // VARIABLES //

    String callerNumber;
    // THE ACTIVITY LAYOUT VIEW //
    private TextView callerNameView;
    private TextView callerNumberView;
    private ImageView advertView;
    private ImageView smsIconView;
    private Button answerButton;
    private Button cancelButton;

    // INTERNAL ACTIVITY OBJECTS //
    private FinishScreenReceiver phoneStateReceiver;
    private KeyguardManager keyguardManager;
    private AudioManager audioManager;

    //STORE TO FETCH ADVERTS
    private AdvertDatabase advertStore;
    //STORE TO FETCH NAME OF CALLER IF IT EXISTS IN THE PHONE'S CONTACT LIST
    private ContactLookup callerNameLookup;
    //ADVERT HITS STORE
    private HitDatabase hitStore;
    //STORE TO KEEP TRACK OF THE ADVERT TO SHOW
    private PreferenceStore advertPrefs;
    /**
     * Position in the advert rotation. It is loaded from and saved back to advertPrefs, so each
     * call shows the next advert.
     */
    private int advertIndex = 0;

    //LIST TO STORE ADVERTS
    private List adverts = new ArrayList();

    //REPLY OPTIONS
    String replyNotNow = "Can't Talk Now. What's UP?";
    String replyMeeting = "In a meeting, i'll call you back";
    String replyBusy10 = "I'm Busy, please call in 10mins";
    String replyBusy20 = "I'm Busy, please call in 20mins";
    String replyBusy30 = "I'm Busy, please call in 30mins";
    String replyBusy1Hour = "I'm Busy, please call in 1 Hour";

    /**
     * Registered in onResume and cleared in onPause, so the receiver is only active while this
     * screen is in front.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new FinishScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * hitUrl must already carry a query string, because parameters are appended with "&". Example:
     * "...?id=7" is logged as "...?id=7&type=1&caller=" plus the number. The hit is stored first,
     * then a sync is started.
     */
    private void logAdvertView(String hitUrl){
        //LOGS ADVERT VIEW OR HIT
        String advHit = hitUrl+"&type=1&caller="+ callerNumber;
        //SAVE IN DATABASE
        hitStore.insertHit(advHit);
        //UPLOAD TO SERVER
        new HitManager(getApplicationContext()).syncHits();
    }

    /**
     * Sent and delivery results come back as SMS_SENT and SMS_DELIVERED broadcasts, handled by the
     * receivers registered just before sending.
     */
    final void sendSms(String msisdn, String msg){
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        //---when the SMS has been sent---
        registerReceiver(new SmsSentReceiver(this), new IntentFilter(SENT));

        //---when the SMS has been delivered---
        registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter(DELIVERED));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(msisdn, null, msg, sentPI, deliveredPI);
    }

    /**
     * The "state" extra is 1 for plugged and 0 for unplugged. The registered-only flag keeps
     * manifest receivers from being started. Any send failure is ignored so answering goes on.
     */
    private void sendHeadsetPlugBroadcast(boolean state) {
        Intent plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
        plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        plugIntent.putExtra("state", state ? 1 : 0);

        try{
            sendOrderedBroadcast(plugIntent, null);
        }
        catch (Exception ex){
            //do nothing
        }
    }

    /**
     * The window shows over the lock screen, dismisses it and wakes the screen only while the
     * keyguard is up. Otherwise show-when-locked, dismiss-keyguard and keep-screen-on are cleared.
     */
    private void updateKeyguardFlags() {
        if (this.keyguardManager.inKeyguardRestrictedInputMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * An empty number shows no dialog, and msisdn must not be null. The six canned replies are
     * passed with the number to ChoiceDialogListener.
     */
    final void showSmsDialog(final String msisdn){
        if(!msisdn.equalsIgnoreCase("")){
            final CharSequence[] items = {replyNotNow, replyMeeting, replyBusy10, replyBusy20, replyBusy30, replyBusy1Hour};
            AlertDialog.Builder smsDialogPrompt = new AlertDialog.Builder(CallScreen.this);
            smsDialogPrompt.setTitle("SEND SMS")
                    .setItems(items, new ChoiceDialogListener(this, items, msisdn)).show();
        }
    }

    /**
     * Answers by simulating a headset-hook press. On HTC, fakeUnplug is set when no wired headset is
     * on; an unplugged broadcast is then sent before the press and again afterwards.
     */
    final void answerCall(){
        boolean fakeUnplug = false;
        if("HTC".equalsIgnoreCase(Build.MANUFACTURER)){
            if(!audioManager.isWiredHeadsetOn()) {
                fakeUnplug = true;
            }
        }
        if(fakeUnplug){
            // ======= SEND FAKE UNPLUGGED =========
            sendHeadsetPlugBroadcast(false);
        }
        // Only an IOException from starting the process leads to the fallback. exec does not wait,
        // so a command that starts but fails goes unnoticed.
        try{
            Runtime.getRuntime().exec("input keyevent " +
                    Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
        }
        catch (IOException e)
        {
            // Runtime.exec(String) had an I/O problem, try to fall back
            String enforcedPerm = "android.permission.CALL_PRIVILEGED";
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
                    Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_HEADSETHOOK));
            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
                    Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_HEADSETHOOK));

            // Down must go before up to form one key press. Each is delivered only to receivers
            // holding CALL_PRIVILEGED.
            sendOrderedBroadcast(buttonDown, enforcedPerm);
            sendOrderedBroadcast(buttonUp, enforcedPerm);
        }
        finally{

            if(fakeUnplug){
                sendHeadsetPlugBroadcast(false);
            }
        }
    }

    /**
     * Ends the call through the hidden telephony interface via reflection. Any failure, including
     * missing classes or methods, is swallowed and the call carries on.
     */
    final void endCall(){
        try {
            // Reach the internal ITelephony through the hidden ServiceManager and end the call
            Class<?> telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
            // The first nested class of ITelephony is taken as its stub.
            Class<?> telephonyStubClass = telephonyClass.getClasses()[0];
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Method asInterface = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            Binder fakeBinder = new Binder();
            fakeBinder.attachInterface(null, "fake");
            IBinder phoneBinder = (IBinder) getService.invoke(asInterface.invoke(null, fakeBinder), "phone");
            Object telephonyService = telephonyStubClass.getMethod("asInterface", IBinder.class).invoke(null, phoneBinder);
            telephonyClass.getMethod("endCall").invoke(telephonyService);
        }
        catch (Exception e){
            //DO NOTHING
        }
    }

    /**
     * Passes through silent and back to the current mode, so the user's mode is unchanged
     * afterwards. Silent is simply set again.
     */
    final void resetRingerMode(){
        int mode = audioManager.getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }
    }

    /**
     * Left empty so the back key cannot close the call screen.
     */
    @Override
    public void onBackPressed() {
        // DO NOT ALLOW CAllSCREEN TO BE DISMISSED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        // Setup the various managers
        this.keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        // Get the caller number
        Intent callerIntent = getIntent();
        // This number is used for the contact lookup, for display and for hit logging.
        callerNumber = callerIntent.getStringExtra("mobile");

        //CHECK FOR ADVERTS
        advertPrefs = new PreferenceStore(getApplicationContext());
        advertStore = new AdvertDatabase(getApplicationContext());
        adverts = advertStore.getActiveAdverts();
        // finish() does not end onCreate; the rest still runs, which is why the advert block below
        // checks adverts for null again.
        if(adverts == null){
            //STOP THIS ACTIVITY NO ADVERTS TO SHOW
            this.finish();
        }

        //INITIALISE CALL TRACKER
        hitStore = new HitDatabase(getApplicationContext());

        //INITIALISE CALLER LOOKUP
        callerNameLookup = new ContactLookup(getApplicationContext());
        callerNameView = findViewById(R.id.callerNames);
        String callerName = callerNameLookup.findContactName(callerNumber);

        if(callerName!=null){
            callerNameView.setText(callerName);
        }
        else{
            //CALLER IS UNKNOWN
            callerNameView.setText("Unknown");
        }
        //SET CALLER PHONE NUMBER
        callerNumberView = findViewById(R.id.callerNumber);
        String formatCallerNumber = PhoneNumberUtils.formatNumber(callerNumber);
        callerNumberView.setText(formatCallerNumber);

        // GET ADVERT IMAGE INTEGER
        advertView = findViewById(R.id.tv_advert);
        // A negative stored index skips the advert block, leaving the image and the stored index
        // untouched. An index past the end wraps to 0: with 3 adverts, a stored 3 shows adverts[0]
        // and saves 1.
        advertIndex = advertPrefs.getAdQueue();
        if(advertIndex >= 0 && adverts!=null){
            if(advertIndex >= adverts.size()){
                advertIndex = 0;
            }
            Drawable advert = BitmapDrawable.createFromPath(((Advert)adverts.get(advertIndex)).getImagePath(getApplicationContext()));
            // A view is logged only when the image file loaded. The fallback icon logs nothing,
            // but the index still advances.
            if(advert!=null){
                advertView.setImageDrawable(advert);
                //LOG ADVERT VIEW
                logAdvertView(((Advert)adverts.get(advertIndex)).getHitUrl());
            }
            else{
                //NO ADVERT IMAGE IS AVAILABLE SHOW DEFAULT IMAGE
                advertView.setImageResource(R.drawable.ic_launcher);
            }
            //INCREAMENT ADVERT INDEX FOR THE NEXT ONE
            advertIndex = advertIndex + 1;
            advertPrefs.setAdQueue(advertIndex);
        }

        // SMS ICON
        smsIconView = findViewById(R.id.smsIcon);
        smsIconView.setOnClickListener(new SmsIconClickListener(this));

        // ANSWER BUTTON
        answerButton = findViewById(R.id.actionAnswer);
        answerButton.setOnClickListener(new CallScreenAnswerClickListener(this));

        // CANCEL BUTTON
        cancelButton = findViewById(R.id.actionCancel);
        cancelButton.setOnClickListener(new CallScreenEndClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check stops a second onPause from unregistering twice. Leaving the foreground
        // also closes this screen.
        if (this.phoneStateReceiver != null) {
            unregisterReceiver(this.phoneStateReceiver);
            this.phoneStateReceiver = null;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPhoneStateReceiver();
        updateKeyguardFlags();
    }
}
