/*
 * Closes the CallScreen by calling finish on every broadcast received, without reading the context
 * or intent.
 */
package galledex.wiad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishScreenReceiver extends BroadcastReceiver {
	
	final CallScreen screen;

	FinishScreenReceiver(CallScreen callScreen) {
		screen = callScreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		screen.finish();
	}
}
