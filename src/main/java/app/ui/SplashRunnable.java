/*
 * Runs one deferred step picked by an integer code; code 8 treats the target as the splash screen,
 * opens the main screen and closes the splash.
 */
package app.ui;

import android.content.Intent;

import com.garronex.ptt.MainActivity;
import com.garronex.ptt.SplashActivity;

/**
 * A deferred step; type 8 leaves the splash for the main screen.
 */
public final class SplashRunnable implements Runnable {
    public final int type; public final Object target;
    public SplashRunnable(int type, Object target) { this.type = type; this.target = target; }
    @Override
    public final void run() {
        if (this.type == 8) {
            SplashActivity splash = (SplashActivity) this.target;
            splash.startActivity(new Intent(splash, MainActivity.class));
            // Finishing keeps Back from returning to the splash.
            splash.finish();
        }
    }
}
