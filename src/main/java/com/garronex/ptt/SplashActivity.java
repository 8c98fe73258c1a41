/*
 * Shows the splash layout and plays the startup sound once. It then schedules a SplashRunnable on
 * the main thread to run 3000 ms after onCreate.
 */
package com.garronex.ptt;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PlayerCompletionListener;
import app.ui.SplashRunnable;

public final class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        try {
            // MediaPlayer.create returns null when it cannot prepare the sound; the resulting
            // exception is swallowed by the catch below.
            MediaPlayer media = MediaPlayer.create(this, R.raw.system_start);
            media.setOnCompletionListener(new PlayerCompletionListener());
            media.start();
        } catch (Exception ignored) {
            // the startup sound is optional; playback failures are ignored
        }
        // The delay counts from onCreate, not from the end of the sound.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRunnable(8, this), 3000L);
    }
}
