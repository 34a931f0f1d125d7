package galledex.wiad;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Opens CallScreen, in a new task, when the phone rings; the caller's number goes in the "mobile"
 * extra.
 */
class CallStateListener extends PhoneStateListener {
    final WiadService service;

    CallStateListener(WiadService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            Intent callScreen = new Intent(service, CallScreen.class);
            callScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callScreen.putExtra("mobile", incomingNumber);
            service.startActivity(callScreen);
        }
    }
}
