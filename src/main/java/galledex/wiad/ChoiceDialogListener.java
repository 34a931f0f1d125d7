package galledex.wiad;

import android.content.DialogInterface;

/**
 * Maps the picked dialog row onto one of the screen's reply texts. number is passed unchanged as
 * the first argument of sendSms.
 */
class ChoiceDialogListener implements DialogInterface.OnClickListener {
	
	final CallScreen screen;
	final CharSequence[] items;
	final String number;

	ChoiceDialogListener(CallScreen callScreen, CharSequence[] items,
			String number) {
		screen = callScreen;
		this.items = items;
		this.number = number;
	}

	// Sends the chosen quick reply to the caller and ends the call
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// item indexes items. A row text that matches no reply sends nothing and leaves the call
		// up. The checks are separate ifs, so two equal reply texts would each send and end.
		// sendSms always runs before endCall.
		if (items[item].equals(screen.replyNotNow)) {
			screen.sendSms(number, screen.replyNotNow);
			screen.endCall();	
		} 
		if (items[item].equals(screen.replyMeeting)) {
			screen.sendSms(number, screen.replyMeeting);
			screen.endCall();
		} 
	    if (items[item].equals(screen.replyBusy10)) {
	    	screen.sendSms(number, screen.replyBusy10);
	    	screen.endCall();
	    } 
	    if (items[item].equals(screen.replyBusy20)) {
	    	screen.sendSms(number, screen.replyBusy20);
	    	screen.endCall();
	    } 
	    if (items[item].equals(screen.replyBusy30)) {
	    	screen.sendSms(number, screen.replyBusy30);
	    	screen.endCall(); 
	    } 
	    if (items[item].equals(screen.replyBusy1Hour)) {
	    	screen.sendSms(number, screen.replyBusy1Hour);
	    	screen.endCall();
	    } 
	}
}
