/*
 * Runs the real splash-to-main path with a fake looper clock, logs in, and then records the
 * visible screen in two ways. print walks the view tree depth first and prints every visible
 * non-empty text. The same decor view is then drawn into a bitmap and saved as a PNG.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The app's start (README): the splash, its 3 s, then the main screen logged in as "demo", printed and drawn to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends Harness {
    @Test
    public void splashOpensMainAfterThreeSeconds() throws Exception {
        server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms followed by 100 ms shows the main screen is started at 3 s and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Robolectric only records the intent, so the main activity is built from it by hand.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        type(a.findViewById(R.id.etUser), "demo");
        click(a.findViewById(R.id.btnEntrar));
        until("logged in", () -> text(a.findViewById(R.id.tvStatus)).equals("Conectado"));
        View root = a.getWindow().getDecorView();
        print(root);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // PNG is lossless, so the quality value 100 is ignored. The target folder must already
        // exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) { screen.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void print(View v) {
        // isShown is false when this view or any ancestor is hidden, so returning here skips whole
        // hidden subtrees.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(text(v));
        // The instanceof check in the loop condition gives zero passes for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
