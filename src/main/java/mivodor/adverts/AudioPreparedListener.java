/*
 * Once the player is ready, closes the buffering dialog and seeks to the activity's saved position
 * in milliseconds. Playback starts only from position 0; a position such as 15000 is sought and
 * left paused there.
 */
package mivodor.adverts;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final ViewAudio audio;

    AudioPreparedListener(ViewAudio activity) {
        this.audio = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        audio.bufferDialog.dismiss();
        audio.audioPlayer.seekTo(audio.position);
        if (audio.position == 0) {
            audio.audioPlayer.start();
        } else {
            audio.audioPlayer.pause();
        }

    }

}
