/*
 * Turns a tap on a reward row into a redemption: it reads the id text that RewardAdapter wrote
 * into the row and hands it to convertReward.
 */
package mivodor.redeem.airtime;

import galledex.wiad.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

 class ItemClickHandler implements AdapterView.OnItemClickListener {

    final AirtimeActivity activity;

    ItemClickHandler(AirtimeActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
       // The id is sent on as text; findReward binds it as a query parameter.
       String rewardId= ((TextView)view.findViewById(R.id.rewardID)).getText().toString();

        activity.convertReward(rewardId);
    }
}
