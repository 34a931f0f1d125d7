/*
 * Binds Reward objects to mobile money list rows, writing each reward's value and id into two text
 * views. The id view is what MoneyItemClickListener reads back when a row is tapped.
 */
package mivodor.redeem.money;

import galledex.wiad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mivodor.rewards.Reward;

public class MoneyRewardAdapter extends ArrayAdapter {

    private Context context;
    private int layoutId;
    /**
     * Overwritten on every getView call; it only holds the reward currently being bound.
     */
    private Reward reward;
    private ArrayList rewards = null;

    public MoneyRewardAdapter(Context context, int layoutId, ArrayList rewards) {
        super(context, layoutId, rewards);

        this.layoutId = layoutId;
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyRewardViewHolder holder = new MoneyRewardViewHolder();

        reward = (Reward) rewards.get(position);

        // A row is inflated only when no recycled view is passed in; its two views are looked up
        // once and kept in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(this.layoutId, parent, false);

            holder.valueView = convertView.findViewById(R.id.rewardValue);
            holder.idView = convertView.findViewById(R.id.rewardID);

            convertView.setTag(holder);
        } else {
            holder = (MoneyRewardViewHolder)convertView.getTag();
        }

        // Runs for new and recycled rows alike, so a reused row always shows the reward at this
        // position.
        holder.valueView.setText(reward.getValue());
        // Concatenating with an empty string hands setText a String whatever type getId returns,
        // so the id shows as text.
        holder.idView.setText("" + reward.getId());

        return convertView;
    }
}
