/*
 * Forwards each click on its view to the ReportBug activity's submitReport method.
 */
package galledex.wiad;

import android.view.View;

class ReportBugClickListener implements View.OnClickListener {

	final ReportBug activity;

	ReportBugClickListener(ReportBug activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
			activity.submitReport();

	}

}
