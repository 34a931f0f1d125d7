/*
 * Forwards every click on the attached view to endCall on the given CallScreen.
 */
package galledex.wiad;

import android.view.View;

class CallScreenEndClickListener implements View.OnClickListener {
	
	final CallScreen screen;

	CallScreenEndClickListener(CallScreen callScreen) {
		screen = callScreen;
	}

	@Override
	public void onClick(View v) {
		screen.endCall();
	}
}
