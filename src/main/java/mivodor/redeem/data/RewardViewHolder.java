/*
 * Holds a reward row's value and id views, stored in the row's tag.
 */
package mivodor.redeem.data;

import android.widget.TextView;

class RewardViewHolder {
    TextView valueView;
    TextView idView;
}
