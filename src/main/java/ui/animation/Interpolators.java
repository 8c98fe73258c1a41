/*
 * Holds shared stock interpolator instances, plus a helper that maps an animation fraction inside
 * a sub-window onto a value range.
 */
package ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import util.Interpolation;

public final class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator easeInterpolator = new FastOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastInterpolator = new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator slowInterpolator = new LinearOutSlowInInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Treats [startFraction, endFraction] as a sub-window and rescales the fraction inside it. For
     * example, window 0.2–0.6 at fraction 0.4 gives a local fraction of 0.5. Outside the window
     * the end values are held. When startFraction equals endFraction, every fraction hits one of
     * the two checks first, so the division never sees a zero width.
     */
    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return startValue;
        }
        if (fraction >= endFraction) {
            return endValue;
        }
        return Interpolation.lerp(endValue, startValue, (fraction - startFraction) / (endFraction - startFraction), startValue);
    }
}
