package compat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap<View, ViewAnimator> viewAnimators = new WeakHashMap<>();

    public static final class RelativePadding {
        public static int getPaddingStart(View view) { return view.getPaddingStart(); }
        public static int getPaddingEnd(View view) { return view.getPaddingEnd(); }
        public static void setPaddingRelative(View view, int start, int top, int end, int bottom) { view.setPaddingRelative(start, top, end, bottom); }
    }
}
