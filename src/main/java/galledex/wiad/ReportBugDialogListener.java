/*
 * Closes the ReportBug activity when any button of the dialog it is attached to is pressed.
 */
package galledex.wiad;

import android.content.DialogInterface;

class ReportBugDialogListener implements DialogInterface.OnClickListener {

	final ReportBug activity;

	ReportBugDialogListener(ReportBug activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		activity.finish();

	}

}
