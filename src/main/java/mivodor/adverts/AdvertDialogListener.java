/*
 * Dialog click listener that keeps a reference to the ViewAdvert activity it was built with.
 */
package mivodor.adverts;

import android.content.DialogInterface;

class AdvertDialogListener implements DialogInterface.OnClickListener {

    final ViewAdvert advert;

    AdvertDialogListener(ViewAdvert activity) {

        this.advert = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
