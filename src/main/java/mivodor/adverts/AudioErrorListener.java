package mivodor.adverts;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final ViewAudio audio;

    AudioErrorListener(ViewAudio activity) {
        this.audio = activity;
    }

    /**
     * A stream that fails to load ends the buffering, which the back key can't close. Returns
     * false, so the player still shows its own error message.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        audio.bufferDialog.dismiss();
        return false;

    }

}
