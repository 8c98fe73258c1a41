package r0;

import android.view.animation.PathInterpolator;

/** The fast-out-linear-in curve. */
public class a_2 extends PathInterpolator {
    public a_2() {
        super(0.4f,0f,1f,1f);
    }
}
