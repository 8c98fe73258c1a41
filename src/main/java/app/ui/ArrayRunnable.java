/*
 * Wraps a call to one of three MainActivity handlers so it can be posted as a Runnable. Each call
 * gets the stored activity and the arguments array as is.
 */
package app.ui;

import com.garronex.ptt.MainActivity;

public final class ArrayRunnable implements Runnable {
    public final int runType; public final MainActivity activity; public final Object[] arguments;
    public ArrayRunnable(Object[] params, MainActivity activity, int t) { this.activity=activity; this.arguments=params; this.runType=t; }
    /**
     * This constructor fixes runType at 1, so run goes to intentarLoginReply.
     */
    public ArrayRunnable(MainActivity activity, Object[] params) { this.activity=activity; this.arguments=params; this.runType=1; }
    @Override
    public final void run() {
        switch(this.runType) {
            case 0: MainActivity.showConnectError(this.activity, this.arguments); break;
            case 1: MainActivity.intentarLoginReply(this.activity, this.arguments); break;
            // Any runType other than 0 or 1 goes here.
            default: MainActivity.showLoginError(this.activity, this.arguments); break;
        }
    }
}
