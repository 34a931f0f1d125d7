/*
 * Shows the details of one advert, looked up by the advertID intent extra, and lets the user open
 * its image, video, audio or web link. onCreate loads the advert once, and every button handler
 * then reads that same field. When the lookup returns null, onCreate finishes the activity.
 * Opening audio stores a hit of type 3 in HitDatabase and then asks HitManager to sync stored
 * hits; missing media show an alert dialog instead.
 */
package mivodor.adverts;

import galledex.wiad.R;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mivodor.hits.HitDatabase;
import mivodor.hits.HitManager;

public class ViewAdvert extends AppCompatActivity {

    Advert advert;
    private RelativeLayout imageLayout;
    private TextView titleView, descriptionView,mobileView,emailView;
    private AdvertDatabase advertDatabase;
    private HitDatabase hitTracker;

    /**
     * Appends &type=3 to the hit URL, so the URL needs an existing query string for the parameter
     * to parse; for example, ...?id=5 becomes ...?id=5&type=3.
     */
    private void recordHit(String url){
        url = url + "&type="+3;
        hitTracker.insertHit(url);
        new HitManager(getApplicationContext()).syncHits();

    }
    private void showAlert(String message){
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle("SORRY");
        dialog.setMessage(message);
        dialog.setPositiveButton("OKAY", new AdvertDialogListener(this));
        dialog.show();

    }

    public void onAudio(View view){
        // A non-empty audio URL is opened with ACTION_VIEW, so another app handles playback; the
        // hit is recorded after that intent is started.
        if(advert.getAudioUrl() != null && !advert.getAudioUrl().equalsIgnoreCase("")){
            Intent viewAudio = new Intent(Intent.ACTION_VIEW,Uri.parse(advert.getAudioUrl()));
            startActivity(viewAudio);
            recordHit(advert.getHitUrl());
        }else{
            showAlert("No Audio for this Advert");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertview);

        advertDatabase = new AdvertDatabase(this.getApplicationContext());
        hitTracker = new HitDatabase(this.getApplicationContext());

        imageLayout = findViewById(R.id.advertImage);
        titleView = findViewById(R.id.advertFullTitle);

        descriptionView = findViewById(R.id.advertDescription);
        mobileView = findViewById(R.id.mobile);
        emailView = findViewById(R.id.email);


        String advertID = getIntent().getStringExtra("advertID");
        advert = advertDatabase.getAdvert(advertID);
        if(advert != null){
            Drawable image = BitmapDrawable.createFromPath(advert.getImagePath(getApplicationContext()));
            if(image != null){
                imageLayout.setBackgroundDrawable(image);
            }

            // An empty title shows the not_available string in its place.
            if(!advert.getTitle().equalsIgnoreCase("")){
                titleView.setText(advert.getTitle());
            }else{
                titleView.setText(R.string.not_available);
            }

            if(!advert.getDescription().equalsIgnoreCase("")){
                descriptionView.setText(advert.getDescription());
            }else{
                descriptionView.setText(R.string.not_available);
            }

            // getTelephone never returns null, and the text null in any letter case is also
            // treated as missing, since equalsIgnoreCase is used.
            if(!advert.getTelephone().equalsIgnoreCase("") && !advert.getTelephone().equalsIgnoreCase("null")){
                mobileView.setText(advert.getTelephone());
                // LinkMovementMethod makes link spans in the text respond to taps.
                mobileView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            else{
                mobileView.setText(R.string.not_available);
            }


            if(!advert.getEmail().equalsIgnoreCase("") && !advert.getEmail().equalsIgnoreCase("null")){
                emailView.setText(advert.getEmail());
                emailView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            else{
                emailView.setText(R.string.not_available);
            }




        }else{
            // When no row matches the id, the activity closes right after the toast.
            Toast.makeText(getApplicationContext(), "Error Failed to Fetch Advert Details", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void onExit(View view) {
        finish();
    }

    public void onImage(View view) {

        // Only the id is passed because ViewImage loads the advert again from the database.
        if(advert.getAdvertId() != null){
            Intent viewIntent = new Intent(this, ViewImage.class);
            viewIntent.putExtra("advertID", advert.getAdvertId());
            startActivity(viewIntent);
        }else{

            showAlert("Error Loading Image");

        }
    }

    public void onVideo(View view) {


        // ViewVideo is opened only when a video URL exists, and it reads that URL itself from the
        // database by id.
        if(advert.getVideoUrl() != null && !advert.getVideoUrl().equalsIgnoreCase("")){
            Intent viewIntent = new Intent(this, ViewVideo.class);
            viewIntent.putExtra("advertID", advert.getAdvertId());
            startActivity(viewIntent);
        }else{
            showAlert("No Video for this Advert");

        }

    }

    public void onWeb(View view) {
        // The web link goes to whichever app handles ACTION_VIEW for that URI; no hit is recorded
        // for it.
        if(advert.getMoreUrl() != null && !advert.getMoreUrl().equalsIgnoreCase("")){
            Intent viewWeb = new Intent(Intent.ACTION_VIEW,Uri.parse(advert.getMoreUrl()));
            startActivity(viewWeb);
        }else{
            showAlert("No Web Link for this Advert");
        }
    }
}
