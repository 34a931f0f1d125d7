/*
 * Holds a mobile money row's value and id views, stored in the row's tag.
 */
package mivodor.redeem.money;

import android.widget.TextView;

class MoneyRewardViewHolder {
    TextView valueView;
    TextView idView;
}
