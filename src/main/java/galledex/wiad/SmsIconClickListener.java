package galledex.wiad;

import android.view.View;

/**
 * Any click opens the quick-reply dialog for the caller's number; the clicked view is ignored.
 */
class SmsIconClickListener implements View.OnClickListener {
	
	final CallScreen screen;

	SmsIconClickListener(CallScreen callScreen) {
		screen = callScreen;
	}

	@Override
	public void onClick(View v) {
		screen.showSmsDialog(screen.callerNumber);
	}
}
