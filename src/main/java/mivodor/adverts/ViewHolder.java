/*
 * Caches the four child views of an advert list row for reuse.
 */
package mivodor.adverts;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView descriptionView;
    ImageView imageView;
    TextView idView;
    TextView titleView;


}
