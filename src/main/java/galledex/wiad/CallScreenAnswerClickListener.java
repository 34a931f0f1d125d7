/*
 * Forwards every click on the attached view to answerCall on the CallScreen given at construction.
 */
package galledex.wiad;

import android.view.View;

class CallScreenAnswerClickListener implements View.OnClickListener {
	
	final CallScreen screen;

	CallScreenAnswerClickListener(CallScreen callScreen) {
		screen = callScreen;
	}

	@Override
	public void onClick(View v) {
		screen.answerCall();
	}
}
