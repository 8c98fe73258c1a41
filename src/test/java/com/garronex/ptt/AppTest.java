/*
 * Robolectric checks of app pieces that need no server: the boot receiver, the radio service's
 * foreground notification, the main button's ripple background and the animation helpers. Each
 * test drives the real class and reads the results back from shadows or from the view tree.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.*;
import android.widget.*;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;

import app.ui.button.MaterialButtonHelper;
import shape.*;
import ui.animation.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootOpensSplashOnlyWhileAutoStartHolds() {
        BootReceiver receiver = new BootReceiver();
        // A package-replaced broadcast starts nothing. Only boot completion starts the splash
        // screen, and only while the auto-start preference is not false.
        receiver.onReceive(app, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertNull(shadowOf(app).getNextStartedActivity());
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Turning the preference off makes the same boot broadcast start nothing.
        Harness.prefs().edit().putBoolean("auto_arranque", false).apply();
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void radioServiceGoesForegroundWithSavedUser() {
        // The last argument to startCommand is the start id. A second command, with id 2,
        // refreshes the foreground notification.
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Kestrel Seguridad", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cifrado AES-256 Activo.", n.extras.getString(Notification.EXTRA_TEXT));
        // Once a user is saved, the next start command puts that name into the notification title.
        Harness.prefs().edit().putString("saved_user", "ana").apply();
        service.startCommand(0, 2);
        assertEquals("Kestrel ana", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void materialButtonBuildsItsRippleBackground() {
        MaterialButton ptt = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btnPtt);
        MaterialButtonHelper helper = ptt.helper;
        // The background nests three levels: a RippleDrawable, whose layer 0 is an InsetDrawable,
        // wrapping a two-layer LayerDrawable whose second layer is the shape layer.
        LayerDrawable content = (LayerDrawable) ((InsetDrawable) ((RippleDrawable) ptt.getBackground()).getDrawable(0)).getDrawable();
        assertEquals(2, content.getNumberOfLayers());
        assertSame(helper.getShapeLayer(false), content.getDrawable(1));
        assertSame(helper.rippleMask, helper.getMaskLayer());
        int top = ptt.getPaddingTop();
        // The first inset value goes to the top, so the top padding grows by exactly 6.
        helper.setInsets(6, 4);
        assertEquals(top + 6, ptt.getPaddingTop());
        ShapeModel model = new ShapeModel(20);
        // A single model change reaches both the shape layer and the mask layer.
        helper.setShapeAppearanceModel(model);
        assertSame(model, helper.getShapeLayer(true).drawableState.shapeModel);
        assertSame(model, ((ShapeLayerDrawable) helper.getMaskLayer()).drawableState.shapeModel);
    }

    @Test
    public void animationUtilitiesBlendFadeAndClamp() {
        // The halfway point between black and white is expected to be 0xBA per channel, not 0x7F
        // or 0x80, so the evaluator does not mix the stored channel values linearly.
        assertEquals(0xFFBABABA, (int) (Integer) ArgbEvaluator.instance.evaluate(0.5f, 0xFF000000, 0xFFFFFFFF));
        LinearLayout group = new LinearLayout(app);
        group.addView(new TextView(app));
        // An untouched child reads back as alpha 1. Setting 0.25 writes that value to the child,
        // and the same value then reads back.
        assertEquals(1f, (Float) ChildrenAlphaProperty.instance.get(group), 0);
        ChildrenAlphaProperty.instance.set(group, 0.25f);
        assertEquals(0.25f, group.getChildAt(0).getAlpha(), 0);
        assertEquals(0.25f, (Float) ChildrenAlphaProperty.instance.get(group), 0);
        // Fraction 0.4 lies halfway through the 0.2–0.6 window, which gives 5 of the range 0–10.
        // Fraction 0.9 lies past the window and is clamped to 10.
        assertEquals(5f, Interpolators.interpolateClamped(0, 10, 0.2f, 0.6f, 0.4f), 1e-5);
        assertEquals(10f, Interpolators.interpolateClamped(0, 10, 0.2f, 0.6f, 0.9f), 0);
    }
}
