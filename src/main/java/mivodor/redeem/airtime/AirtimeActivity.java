package mivodor.redeem.airtime;

import galledex.wiad.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mivodor.rewards.Reward;

/**
 * Lists rewards whose type contains "airtime". Tapping one fetches its URL to convert points.
 */
public class AirtimeActivity extends android.support.v7.app.AppCompatActivity  {
    private ListView listView;
    Toolbar toolbar;
    List rewards=new ArrayList();

    private mivodor.rewards.RewardDatabase rewardDatabase;
    private Context context;

    /**
     * id is the text of the tapped row's id view. An unknown id shows an alert whose OKAY button
     * closes this screen.
     */
    void convertReward(String id){
        Reward reward=rewardDatabase.findReward(id);
        if(reward!=null){
            new ConvertPointsTask(this).execute(new String[]{reward.getUrl()});
        }else{
            showMessage("Something went wrong, Try Later");
        }
    }

    /**
     * Shows Alert to The user if Something went wrong!!.
     @param message
     Message to display
     */
    private void showMessage(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SORRY");
        builder.setMessage(message);
        builder.setCancelable(false);//prevents user from being able to dismiss the alert dialog anywhere except on the confirm button
        // OKAY finishes the activity, so every alert shown here ends the screen.
        builder.setPositiveButton("OKAY", new FinishClickListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemdata);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // The application context outlives this activity and is used for the database and the
        // adapter.
        context=getApplicationContext();

        rewardDatabase=new mivodor.rewards.RewardDatabase(context);
        listView=findViewById(R.id.list);

        // Returns null when no stored type contains "airtime", which includes an empty table.
        rewards=rewardDatabase.findByType("airtime");//get all rewards

        if(rewards!=null){
            //if rewards are available
            RewardAdapter adapter=new RewardAdapter(context, R.layout.reward_airtime,(ArrayList)rewards);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickHandler(this));//adds an item click listener
        }else{
            // Shown whenever findByType returns null.
            showMessage("Sorry insufficient points for this Reward");
        }
    }
}
