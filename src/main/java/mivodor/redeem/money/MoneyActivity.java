/*
 * Lists the stored rewards of type "MobileMoney" and starts a ConvertMoneyTask for the one the
 * user taps. onCreate loads the list from RewardDatabase into a MoneyRewardAdapter and sets a
 * MoneyItemClickListener on the list. That listener reads the tapped row's id and calls redeem.
 * redeem looks the reward up again by that id and passes its URL to the task. A null from either
 * lookup shows a non-cancelable alert that finishes the activity on OKAY.
 */
package mivodor.redeem.money;

import galledex.wiad.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;

public class MoneyActivity extends android.support.v7.app.AppCompatActivity {

    Toolbar toolbar;
    private Context context;
    private ListView listView;
    /**
     * Assigned in onCreate and used again by redeem, so redeem depends on onCreate having run.
     */
    private RewardDatabase rewardStore;

    List rewards = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemdata);

        context = getApplicationContext();
        rewardStore = new RewardDatabase(context);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.list);
        // A null result shows the insufficient points alert; an empty but non-null list still gets
        // an adapter and simply shows no rows.
        rewards = rewardStore.findByType("MobileMoney");

        if (rewards != null) {
            // The raw List is cast to ArrayList for MoneyRewardAdapter's constructor; this throws
            // ClassCastException if findByType returns another List type.
            MoneyRewardAdapter adapter = new MoneyRewardAdapter(context, R.layout.reward_money, (ArrayList) rewards);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MoneyItemClickListener(this));
        }else{
            showAlert("Sorry insufficient points for this Reward");
        }

    }

    private void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SORRY");
        builder.setMessage(message);

        // Non-cancelable, so the dialog can only be left through the OKAY handler, which finishes
        // the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("OKAY", new MoneyBackClickListener(this));
        builder.show();
    }

    void redeem(String rewardId){

        Reward reward = rewardStore.findReward(rewardId);

        if (reward != null){
            // passed as a String[] so doInBackground can cast its parameters back
            new ConvertMoneyTask(this).execute(new String[]{reward.getUrl()});
        }else {
            showAlert("Something went wrong, Try Later");
        }

    }

}
