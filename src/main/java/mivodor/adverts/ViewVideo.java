/*
 * Streams an advert's video URL in a VideoView with a MediaController and shows a cancellable
 * buffering dialog titled with the advert's title. The advert is loaded by the advertID intent
 * extra. When it is found, a hit tagged with a type chosen by platform level is stored and synced
 * right after the player is set up. Saved state keeps the playback position under the Position
 * key, so a recreated activity seeks back to it.
 */
package mivodor.adverts;

import galledex.wiad.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import mivodor.hits.HitDatabase;
import mivodor.hits.HitManager;

public class ViewVideo extends Activity {
    VideoView videoPlayer;
    private Advert advert;
    private AdvertDatabase advertDatabase;
    ProgressDialog bufferDialog;
    private MediaController mediaController;
    private HitDatabase hitTracker;
    /**
     * Playback position in milliseconds, restored from saved state; it starts at 0.
     */
    int position = 0;



    /**
     * Tags the hit with type 2 below API level 21 (LOLLIPOP) and type 1 from that level on; on API
     * 19, for example, the URL gains &type=2.
     */
    private void reportHit(String url){
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            url = url + "&type=" + 2;
        } else {
            url = url + "&type=" + 1;
        }
        hitTracker.insertHit(url);
        new HitManager(getApplicationContext()).syncHits();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertvideo);
        advertDatabase = new AdvertDatabase(this.getApplicationContext());
        hitTracker = new HitDatabase(this.getApplicationContext());
        videoPlayer = findViewById(R.id.advertVideo);


        //get the advert id from the intent
        String advertID = getIntent().getStringExtra("advertID");

        advert = advertDatabase.getAdvert(advertID);

        if(mediaController == null){
            // Keep a media player controller.
            mediaController = new MediaController(this);

        }

        if(advert != null ){
            bufferDialog = new ProgressDialog(this);
            bufferDialog.setTitle(advert.getTitle());
            bufferDialog.setMessage("Buffering....");

            // Unlike in ViewAudio, this dialog can be cancelled, and only a prepared listener is
            // attached, with no error listener.
            bufferDialog.setCancelable(true);
            bufferDialog.show();


            Uri videoUri = Uri.parse(advert.getVideoUrl());

            videoPlayer.setMediaController(mediaController);
            videoPlayer.setVideoURI(videoUri);
            videoPlayer.requestFocus();
            videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            reportHit(advert.getHitUrl());

        }else{
            Toast.makeText(getApplicationContext(), "Error Failed to Load Video", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void onExit(View view) {
        finish();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        // Restoration runs after onCreate has set the URI, so seekTo applies to the current
        // stream.
        videoPlayer.seekTo(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Position",  videoPlayer.getCurrentPosition());
        // Pausing right after the position is saved keeps the stored value close to where playback
        // stops.
        videoPlayer.pause();
    }

}
