package androidx.activity;

import android.util.TypedValue;
import android.view.View;

/**
 * Theme lookups.
 */
public final class m_2 {
    /** The colour that the view's theme gives the attribute. */
    public static int t(View view, int attr) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }
}
