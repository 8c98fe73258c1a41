/*
 * Releases each MediaPlayer it is attached to as soon as playback completes.
 */
package app.ui;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
