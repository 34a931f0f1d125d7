/*
 * Forwards any click on its view to the owning InstallOne's submitMobileNumber method.
 */
package galledex.wiad;

import android.view.View;

class InstallOneClickListener implements View.OnClickListener{
    final InstallOne owner;

    InstallOneClickListener(InstallOne newActivity){
        owner= newActivity;
    }

    @Override
    public void onClick(View v) {
        owner.submitMobileNumber();
    }
}
