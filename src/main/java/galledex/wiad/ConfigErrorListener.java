/*
 * Handler for the code 4 config dialog button. Clicking does nothing beyond the dialog closing
 * itself.
 */
package galledex.wiad;

import android.content.DialogInterface;

class ConfigErrorListener implements DialogInterface.OnClickListener{
    final ConfigCheckTask owner;

    ConfigErrorListener(ConfigCheckTask task){
        owner= task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
