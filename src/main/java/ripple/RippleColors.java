/*
 * Replaces a missing colour list with a fully transparent one, so ripple code never receives null.
 */
package ripple;

import android.content.res.ColorStateList;

public final class RippleColors {
    /** A ripple needs colours: none becomes transparent. */
    public static ColorStateList sanitize(ColorStateList colors) {
        return colors != null ? colors : ColorStateList.valueOf(0);
    }
}
