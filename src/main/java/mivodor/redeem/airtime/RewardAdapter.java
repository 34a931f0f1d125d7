/*
 * Fills each reward row with its value and id, reusing recycled rows through a RewardViewHolder
 * stored as the row's tag.
 */
package mivodor.redeem.airtime;

import galledex.wiad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mivodor.rewards.Reward;

public class RewardAdapter extends ArrayAdapter {

	private Context context;
	private int layoutId;
	private ArrayList rewards=null;
	private Reward current;
	
	public RewardAdapter(Context context, int layoutId, ArrayList rewards) {
		super(context,layoutId,rewards);
		
		this.layoutId=layoutId;
		this.context=context;
		this.rewards=rewards;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
		// This fresh holder is used only for a newly inflated row; a recycled row swaps it for the
		// holder in its tag.
		RewardViewHolder holder = new RewardViewHolder();
		current=(Reward) rewards.get(position);

		if(row == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			row=inflater.inflate(layoutId, parent, false);

			holder.valueView=row.findViewById(R.id.rewardValue);
			holder.idView=row.findViewById(R.id.rewardID);

			row.setTag(holder);
		}else{
			holder=(RewardViewHolder)row.getTag();
		}

		holder.valueView.setText(current.getValue());

		// String concatenation turns the long id into text, which ItemClickHandler later reads
		// back from this view.
		holder.idView.setText(current.getId()+"");

		return row;
	}

}
