package app.ui;

import android.media.MediaPlayer;

import com.garronex.ptt.SplashActivity;

/**
 * Releases the player when playback ends, so the same MediaPlayer cannot be reused afterwards.
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        int initMarker = SplashActivity.initMarker;
        mp.release();
    }
}
