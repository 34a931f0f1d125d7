/*
 * Forwards every click on the attached view to openLegal on the InstallOne given at construction.
 */
package galledex.wiad;

import android.view.View;

class InstallOneLegalClickListener implements View.OnClickListener {
	
	final InstallOne installer;

	InstallOneLegalClickListener(InstallOne installOne) {
		installer = installOne;
	}

	@Override
	public void onClick(View v) {
		installer.openLegal();
	}
}
