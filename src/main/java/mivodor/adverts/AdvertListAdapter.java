/*
 * Binds each Advert in the supplied list to a row layout that shows its stored image, id, title
 * and description. getView inflates the layout only when no recycled row is given. It caches the
 * four child views in a ViewHolder stored as the row's tag, so reused rows skip findViewById.
 */
package mivodor.adverts;

import galledex.wiad.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdvertListAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResource;
    private Advert currentAdvert;
    /**
     * The same list handed to ArrayAdapter; getView reads items from it directly and casts them,
     * so it must hold only Advert objects.
     */
    private  ArrayList adverts = null;


    public AdvertListAdapter(Context context, int layoutResource, ArrayList adverts) {
        super(context, layoutResource, adverts);
        this.layoutResource = layoutResource;
        this.context = context;
        this.adverts =  adverts;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // This fresh holder is replaced by the tagged one whenever a row is recycled.
        ViewHolder holder = new ViewHolder();
        //get the current advert
        currentAdvert = (Advert)adverts.get(position);
        if(row == null){

            // Inflating with attachToRoot false lets the list add the row itself while still
            // applying the parent's layout parameters.
            row = LayoutInflater.from(context).inflate(layoutResource, parent, false);

            holder.imageView = row.findViewById(R.id.advertImage);
            holder.idView = row.findViewById(R.id.advertID);
            holder.titleView = row.findViewById(R.id.advertTitle);
            holder.descriptionView = row.findViewById(R.id.advertDescription);

            row.setTag(holder);
        }else{
            holder = (ViewHolder)row.getTag();
        }
        // createFromPath returns null for a missing or unreadable file, and setting null clears
        // any image left over from a recycled row.
        Drawable image = BitmapDrawable.createFromPath(currentAdvert.getImagePath(context));

        holder.imageView.setImageDrawable(image);

        holder.idView.setText(currentAdvert.getAdvertId());


        holder.titleView.setText(currentAdvert.getTitle());

        holder.descriptionView.setText(currentAdvert.getDescription());

        return row;
    }
}
