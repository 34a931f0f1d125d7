/*
 * Closes the AboutApp activity when the view it is attached to is clicked.
 */
package galledex.wiad;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final AboutApp activity;

	CloseClickListener(AboutApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();

	}

}
