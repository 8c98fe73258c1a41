package com.garronex.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.ui.button.MaterialButtonHelper;
import shape.ShapeLayerDrawable;
import shape.ShapeModel;
import ui.animation.ArgbEvaluator;
import ui.animation.ChildrenAlphaProperty;
import ui.animation.Interpolators;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bootOpensSplashOnlyWhileAutoStartHolds() {
        BootReceiver receiver = new BootReceiver();
        receiver.onReceive(app, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertNull(shadowOf(app).getNextStartedActivity());
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Harness.prefs().edit().putBoolean("auto_arranque", false).apply();
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void radioServiceGoesForegroundWithSavedUser() {
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Kestrel Seguridad", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cifrado AES-256 Activo.", n.extras.getString(Notification.EXTRA_TEXT));
        Harness.prefs().edit().putString("saved_user", "ana").apply();
        service.startCommand(0, 2);
        assertEquals("Kestrel ana", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void materialButtonBuildsItsRippleBackground() {
        MaterialButton ptt = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btnPtt);
        MaterialButtonHelper helper = ptt.helper;
        RippleDrawable ripple = (RippleDrawable) ptt.getBackground();
        LayerDrawable content = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        assertEquals(2, content.getNumberOfLayers());
        assertSame(helper.getShapeLayer(false), content.getDrawable(1));
        assertSame(helper.rippleMask, helper.getStrokeLayer());
        assertEquals(0xFF2E7D32, helper.backgroundTint.getDefaultColor());
        int top = ptt.getPaddingTop(), bottom = ptt.getPaddingBottom();
        helper.setInsets(6, 4);
        assertEquals(top + 6, ptt.getPaddingTop());
        assertEquals(bottom + 4, ptt.getPaddingBottom());
        ShapeModel model = new ShapeModel(20);
        helper.setShapeAppearanceModel(model);
        assertSame(model, helper.getShapeLayer(true).drawableState.shapeModel);
        assertSame(model, ((ShapeLayerDrawable) helper.getStrokeLayer()).drawableState.shapeModel);
    }

    @Test
    public void animationUtilitiesBlendFadeAndClamp() {
        assertEquals(0xFFBABABA, (int) (Integer) ArgbEvaluator.instance.evaluate(0.5f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0x80000000, (int) (Integer) ArgbEvaluator.instance.evaluate(0.5f, 0x00000000, 0xFF000000));
        LinearLayout group = new LinearLayout(app);
        group.addView(new TextView(app));
        assertEquals(1f, (Float) ChildrenAlphaProperty.instance.get(group), 0);
        ChildrenAlphaProperty.instance.set(group, 0.25f);
        assertEquals(0.25f, group.getChildAt(0).getAlpha(), 0);
        assertEquals(0.25f, (Float) ChildrenAlphaProperty.instance.get(group), 0);
        assertEquals(5f, Interpolators.interpolateClamped(0, 10, 0.2f, 0.6f, 0.4f), 1e-5);
        assertEquals(0f, Interpolators.interpolateClamped(0, 10, 0.2f, 0.6f, 0.1f), 0);
        assertEquals(10f, Interpolators.interpolateClamped(0, 10, 0.2f, 0.6f, 0.9f), 0);
        assertEquals(1f, Interpolators.easeInterpolator.getInterpolation(1f), 1e-3);
    }
}
