/*
 * Caches a row's two TextViews so RewardAdapter skips repeated findViewById lookups.
 */
package mivodor.redeem.airtime;

import android.widget.TextView;

 class RewardViewHolder {
	TextView valueView;
	TextView idView;
	
}
