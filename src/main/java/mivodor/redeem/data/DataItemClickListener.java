/*
 * Turns a tap on a reward row into a redeem call on DataBundleActivity.
 */
package mivodor.redeem.data;

import galledex.wiad.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DataItemClickListener implements AdapterView.OnItemClickListener {
    final DataBundleActivity activity;

    DataItemClickListener(DataBundleActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id comes from the row's rewardID text that RewardAdapter wrote, not from position; a
        // row showing 5 makes redeem look up "5".
        String rewardId = ((TextView) view.findViewById(R.id.rewardID)).getText().toString();
        activity.redeem(rewardId);
    }
}
