/*
 * Forwards every click on the view it is attached to to the owning AboutApp's openLegal, whichever
 * view it was.
 */
package galledex.wiad;

import android.view.View;

class AboutAppClickListener implements View.OnClickListener{
    final AboutApp owner;

    AboutAppClickListener(AboutApp newActivity){
        owner= newActivity;
    }

    @Override
    public void onClick(View v) {
        owner.openLegal();
    }
}
