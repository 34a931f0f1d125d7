/*
 * Shows an advert's locally stored image. It looks the advert up by the advertID intent extra only
 * to derive the file path from the advert's id, and when no row matches it shows a toast and
 * closes.
 */
package mivodor.adverts;

import galledex.wiad.R;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class ViewImage extends Activity {

    private Advert advert;
    private ImageView advertImage;
    private AdvertDatabase advertDatabase;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertimage);
        advertDatabase = new AdvertDatabase(this.getApplicationContext());
        advertImage = findViewById(R.id.advertImage);
        //get the advert id from the intent
        String advertID = getIntent().getStringExtra("advertID");

        advert = advertDatabase.getAdvert(advertID);

        if(advert != null){

            // createFromPath yields null for a missing file, and setting a null drawable simply
            // leaves the view empty.
            Drawable image = BitmapDrawable.createFromPath(advert.getImagePath(getApplicationContext()));

            advertImage.setImageDrawable(image);
        }else{

            Toast.makeText(getApplicationContext(), "Error Failed to Fetch Advert Details", Toast.LENGTH_LONG).show();
            finish();
        }

    }


    public void onExit(View view) {
        finish();
    }
}
