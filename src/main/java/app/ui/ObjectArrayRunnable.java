package app.ui;

import com.garronex.ptt.MainActivity;

/**
 * The two-argument constructor always sets runType 2, which is showUsers. The arguments
 * array is passed to the handler as is.
 */
public final class ObjectArrayRunnable implements Runnable {
    public final int runType; public final MainActivity activity; public final Object[] arguments;
    public ObjectArrayRunnable(Object[] params, MainActivity activity, int t) { this.activity=activity; this.arguments=params; this.runType=t; }
    public ObjectArrayRunnable(MainActivity activity, Object[] params) { this.activity=activity; this.arguments=params; this.runType=2; }
    @Override
    public final void run() {
        switch(this.runType) {
            case 0: MainActivity.showDisconnected(this.activity, this.arguments); break;
            case 1: MainActivity.showTalker(this.activity, this.arguments); break;
            default: MainActivity.showUsers(this.activity, this.arguments); break;
        }
    }
}
