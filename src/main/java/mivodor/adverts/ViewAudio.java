/*
 * Streams an advert's audio URL through a VideoView with a MediaController, showing the advert
 * image behind it and a buffering dialog. The advert is found by the advertID intent extra; a
 * missing row closes the activity with a toast. A hit is stored and synced as soon as the player
 * is set up, without waiting for the stream to prepare. The playback position survives recreation
 * through the Position key in the saved state.
 */
package mivodor.adverts;

import galledex.wiad.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import mivodor.hits.HitDatabase;
import mivodor.hits.HitManager;

public class ViewAudio extends Activity {

    VideoView audioPlayer;
    private Advert advert;
    private ImageView imageView;
    private AdvertDatabase advertDatabase;
    /**
     * Playback position in milliseconds, restored from saved state; it starts at 0.
     */
    int position = 0;
    ProgressDialog bufferDialog;
    private MediaController mediaController;
    private HitDatabase hitTracker;

    /**
     * Passes the hit URL unchanged, without the type parameter that ViewAdvert and ViewVideo
     * append.
     */
    private void reportHit(String url){
        hitTracker.insertHit(url);
        new HitManager(getApplicationContext()).syncHits();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertaudio);
        advertDatabase = new AdvertDatabase(this.getApplicationContext());
        hitTracker = new HitDatabase(this.getApplicationContext());
        audioPlayer = findViewById(R.id.audioPlayer);
        imageView = findViewById(R.id.imageView);

        String advertID = getIntent().getStringExtra("advertID");
        advert = advertDatabase.getAdvert(advertID);


        if(mediaController == null){
            // Keep a media player controller.
            mediaController = new MediaController(this);
            // Show the controller on screen.
            mediaController.show();
        }
        if(advert != null ){


            Drawable image  = BitmapDrawable.createFromPath(advert.getImagePath(getApplicationContext()));
            if(image != null){
                imageView.setBackgroundDrawable(image);
            }

            // Not cancelable, so the back key can't close it. AudioPreparedListener and
            // AudioErrorListener receive this activity.
            bufferDialog = new ProgressDialog(this);
            bufferDialog.setTitle(advert.getTitle());
            bufferDialog.setMessage("Buffering....");
            bufferDialog.setCancelable(false);
            bufferDialog.show();


            // Uri.parse needs a non-null audio URL, so this screen expects an advert that has one.
            Uri audioUri = Uri.parse(advert.getAudioUrl());
            audioPlayer.setMediaController(mediaController);
            audioPlayer.setVideoURI(audioUri);
            audioPlayer.requestFocus();
            audioPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            audioPlayer.setOnErrorListener(new AudioErrorListener(this));

            reportHit(advert.getHitUrl());

        }else{
            Toast.makeText(getApplicationContext(), "Error Failed to Load Audio", Toast.LENGTH_LONG).show();
            finish();
        }
    }



    public void onExit(View view) {
        finish();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Retrieve the current playing position.
        position = savedInstanceState.getInt("Position");

        audioPlayer.seekTo(position
        );
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Store current playing position.
        outState.putInt("Position",  audioPlayer.getCurrentPosition());
        // Pausing right after the position is saved keeps the stored value close to where playback
        // stops.
        audioPlayer.pause();
    }

}
