/*
 * Dispatches a click to one of five MainActivity handlers chosen by clickType. Each gets the
 * stored view, the activity, the string argument and the clicked view.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.garronex.ptt.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int clickType; public final MainActivity activity; public final String argument; public final KeyEvent.Callback view;
    /**
     * This constructor always sets clickType 2, so a click runs onSaveContactClick with the dialog
     * stored as view.
     */
    public DialogClickListener(android.app.AlertDialog dialog, MainActivity activity, String arg) { this.clickType = 2; this.activity = activity; this.argument = arg; this.view = dialog; }
    /**
     * view must be an AlertDialog for types 0 to 3 and an EditText for any other type, since
     * onClick casts it to match the handler.
     */
    public DialogClickListener(KeyEvent.Callback v, MainActivity activity, String arg, int t) { this.view = v; this.activity=activity; this.argument=arg; this.clickType=t; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.runContactMenuAction((AlertDialog) view, activity, argument, v); break;
            case 1: MainActivity.confirmarDestinoAlerta((AlertDialog) view, activity, argument, v); break;
            case 2: MainActivity.onSaveContactClick((AlertDialog) view, activity, argument, v); break;
            case 3: MainActivity.onMessageDetailClick((AlertDialog) view, activity, argument, v); break;
            // Types outside 0 to 3 open the chat, with the EditText as the source.
            default: MainActivity.openChat((android.widget.EditText) view, activity, argument, v); break;
        }
    }
}
