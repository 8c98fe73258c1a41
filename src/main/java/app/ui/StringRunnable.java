/*
 * Defers a MainActivity call that takes a string: type 0 calls a contact from the menu, and any
 * other type starts a PTT session with it.
 */
package app.ui;

import com.garronex.ptt.MainActivity;

public final class StringRunnable implements Runnable {
    public final int runType; public final MainActivity activity; public final String argument;
    public StringRunnable(MainActivity activity, String arg, int t) { this.activity=activity; this.argument=arg; this.runType=t; }
    @Override
    public final void run() {
        switch(this.runType) {
            case 0: MainActivity.llamarContactoDesdeMenu(this.activity, this.argument); break;
            default: MainActivity.startPttSession(this.activity, this.argument); break;
        }
    }
}
