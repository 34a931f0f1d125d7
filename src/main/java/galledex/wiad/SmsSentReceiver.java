/*
 * Receives a broadcast for its CallScreen; onReceive reads the result code, and every value
 * reaches the default branch and returns with no effect.
 */
package galledex.wiad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver {
	
	final CallScreen screen;

	SmsSentReceiver(CallScreen callScreen) {
		screen = callScreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
	    default:
	    	return;
		}
	}
}
