package tinting;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableTints {
    public static final class Api {
        public static void setTint(Drawable drawable, int color) { drawable.setTint(color); }
        public static void setTintList(Drawable drawable, ColorStateList tint) { drawable.setTintList(tint); }
        public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) { drawable.setTintMode(mode); }
    }
}
