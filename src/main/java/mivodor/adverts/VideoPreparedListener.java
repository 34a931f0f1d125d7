/*
 * Once the player is ready, closes the buffering dialog and seeks to the activity's saved position
 * in milliseconds. Playback starts only from position 0; a position such as 15000 is sought and
 * left paused there.
 */
package mivodor.adverts;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ViewVideo video;

    VideoPreparedListener(ViewVideo activity) {
        this.video = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        video.bufferDialog.dismiss();
        video.videoPlayer.seekTo(video.position);
        if (video.position == 0) {
            video.videoPlayer.start();
        } else {
            video.videoPlayer.pause();
        }

    }

}
