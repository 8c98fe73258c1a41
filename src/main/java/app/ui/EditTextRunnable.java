/*
 * Defers a MainActivity call that takes either an EditText or a String, with runType picking the
 * call.
 */
package app.ui;

import android.widget.EditText;

import com.garronex.ptt.MainActivity;

public final class EditTextRunnable implements Runnable {
    public final int runType; public final MainActivity activity; public final Object argument;
    /**
     * type must be 0 or 1 here, since the default branch casts argument to String.
     */
    public EditTextRunnable(MainActivity activity, EditText t, int type) { this.activity=activity; this.argument=t; this.runType=type; }
    /**
     * The String constructor fixes runType 2, so run passes the string to callFromHistory.
     */
    public EditTextRunnable(MainActivity activity, String h) { this.activity=activity; this.argument=h; this.runType=2; }
    @Override
    public final void run() {
        switch(this.runType) {
            case 0: MainActivity.onComposeMessage(this.activity, (EditText) this.argument); break;
            case 1: MainActivity.saveNewContact(this.activity, (EditText) this.argument); break;
            default: MainActivity.callFromHistory(this.activity, (String) this.argument); break;
        }
    }
}
