/*
 * Dialog button handler that keeps an InstallOne but performs no action when clicked.
 */
package galledex.wiad;

import android.content.DialogInterface;

class InstallOneCancelListener implements DialogInterface.OnClickListener{
    final InstallOne owner;

    InstallOneCancelListener(InstallOne newActivity){
        owner= newActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
