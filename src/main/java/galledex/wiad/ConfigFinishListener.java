/*
 * Handler for the code 5 config dialog button. It reaches through the task to finish MainActivity.
 */
package galledex.wiad;

import android.content.DialogInterface;

class ConfigFinishListener implements DialogInterface.OnClickListener{
    final ConfigCheckTask owner;

    ConfigFinishListener(ConfigCheckTask task){
        owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      owner.owner.finish();
    }
}
