package r0;

import android.view.animation.PathInterpolator;

/** The fast-out-slow-in curve. */
public class b_2 extends PathInterpolator {
    public b_2() {
        super(0.4f,0f,0.2f,1f);
    }
}
