/*
 * Inflates the adverts layout and fills its list from the advert database each time the view is
 * created, so a rebuilt page shows the adverts active at that moment. The loaded list stays in a
 * field so the click listener can turn a row position back into its Advert and send that advert's
 * id to ViewAdvert.
 */
package galledex.wiad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.adverts.AdvertListAdapter;
import mivodor.adverts.ViewAdvert;

/**
 * Adverts screen: lists the active stored adverts; a tap opens ViewAdvert for that advert.
 */
public class AdvertsFragment extends Fragment {

	private List adverts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_adverts, container, false);
		ListView listView = rootView.findViewById(R.id.list);

		// Null when no advert is active, which leaves the list empty.
		adverts = new AdvertDatabase(getActivity().getApplicationContext()).getActiveAdverts();
		if (adverts != null) {
			// The cast needs the database to return an ArrayList; the rows and the click lookup
			// use this same list, so a row's position indexes its own advert.
			listView.setAdapter(new AdvertListAdapter(getActivity(), R.layout.advert_row, (ArrayList) adverts));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), ViewAdvert.class);
					intent.putExtra("advertID", ((Advert) adverts.get(position)).getAdvertId());
					startActivity(intent);
				}
			});
		}

		return rootView;
	}
}
