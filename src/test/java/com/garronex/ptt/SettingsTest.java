/*
 * Checks the screens that need no server: the auto-start setting and its effect on boot, the
 * premium purchase, the clock, focus-driven labels and icon, and section navigation. Each test
 * starts from a fresh MainActivity built in create, and click(int) finds views by id in it.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import billing.StoreBilling;

import java.time.Duration;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends Harness {
    MainActivity a;

    @Before
    public void create() { a = Robolectric.buildActivity(MainActivity.class).setup().get(); }

    @Test
    public void autoStartBoxIsSavedAndReadOnBoot() {
        click(R.id.navAjustes);
        click(R.id.cbAutoStart);
        // The box starts checked, so one click stores false.
        assertFalse(prefs().getBoolean("auto_arranque", true));
        // Activities started earlier are dropped first, so the null below refers only to what the
        // boot receiver started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new BootReceiver().onReceive(a, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With auto-start off, the boot broadcast must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void premiumIsUnpaidUnlessTheStoreSaysPaid() {
        click(R.id.navAjustes);
        click(R.id.btnPremium);
        // The dialog stays open after a refused purchase, so the same OK button is pressed again
        // below.
        click(dlg(R.id.dOk));
        assertEquals("Compra no completada", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("premium", false));
        StoreBilling.setPaid(true);
        click(dlg(R.id.dOk));
        // The flag is static, so it is reset before the assertions; a failed assertion then cannot
        // leave later tests paid.
        StoreBilling.setPaid(false);
        assertTrue(prefs().getBoolean("premium", false));
        assertEquals("Premium activo", text(a.findViewById(R.id.tvPremium)));
    }

    @Test
    public void clockMovesEachSecond() throws Exception {
        String before = text(a.findViewById(R.id.tvClock));
        assertTrue(before.matches("\\d\\d:\\d\\d:\\d\\d"));
        // The clock shows wall time, so a real second must pass; idling the looper then runs the
        // scheduled update.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, text(a.findViewById(R.id.tvClock)));
    }

    @Test
    public void labelsAndIconFollowFocusAndText() {
        click(R.id.navAjustes);
        a.findViewById(R.id.etIp).requestFocus();
        assertTrue(a.findViewById(R.id.tvIpLabel).isActivated());
        a.findViewById(R.id.etPort).requestFocus();
        assertFalse(a.findViewById(R.id.tvIpLabel).isActivated());
        assertTrue(a.findViewById(R.id.tvPortLabel).isActivated());
        click(R.id.navRadio);
        View icon = a.findViewById(R.id.ivUserIcon);
        a.findViewById(R.id.etUser).requestFocus();
        assertEquals(View.GONE, icon.getVisibility());
        // The user icon shows only while the field has focus and holds text, and hides again once
        // focus leaves.
        type(a.findViewById(R.id.etUser), "ana");
        assertEquals(View.VISIBLE, icon.getVisibility());
        a.findViewById(R.id.btnEntrar).requestFocus();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void navigationShowsEachSection() {
        int[][] pairs = {{R.id.navDirectorio, R.id.secDirectorio}, {R.id.navHistorial, R.id.secHistorial}, {R.id.navMensajes, R.id.secMensajes},
                {R.id.navAjustes, R.id.secAjustes}, {R.id.navRadio, R.id.secLogin}};
        for (int[] p : pairs) {
            click(p[0]);
            // Exactly one section is visible: the one paired with the button. Radio shows the
            // login section because nobody is logged in.
            for (int s : MainActivity.SECTIONS) assertEquals(s == p[1], a.findViewById(s).getVisibility() == View.VISIBLE);
        }
        // The keypad button opens a dialog rather than a section.
        click(R.id.navTeclado);
        assertEquals("Teclado", text(dlg(R.id.dTitle)));
    }

    void click(int id) { click(a.findViewById(id)); }
}
