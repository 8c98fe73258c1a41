package r0;

import android.view.animation.PathInterpolator;

/** The linear-out-slow-in curve. */
public class c extends PathInterpolator {
    public c() {
        super(0f,0f,0.2f,1f);
    }
}
