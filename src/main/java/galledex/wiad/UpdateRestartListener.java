/*
 * Restarts the app from the UpdateApp dialog. The button launches the package's launch activity
 * with CLEAR_TOP, which closes activities above an existing instance, then finishes UpdateApp.
 */
package galledex.wiad;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateRestartListener implements DialogInterface.OnClickListener {
	
	final UpdateApp activity;
	
	UpdateRestartListener(UpdateApp activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent launchIntent = activity.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
		
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(launchIntent);
		activity.finish();

	}

}
