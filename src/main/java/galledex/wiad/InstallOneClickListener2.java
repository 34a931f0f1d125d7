package galledex.wiad;

import android.view.View;

/**
 * Any click calls installer.openLegal(); the clicked view is ignored.
 */
class InstallOneClickListener2 implements View.OnClickListener {
	
	final InstallOne installer;

	InstallOneClickListener2(InstallOne installOne) {
		installer = installOne;
	}

	@Override
	public void onClick(View v) {
		installer.openLegal();
	}
}
