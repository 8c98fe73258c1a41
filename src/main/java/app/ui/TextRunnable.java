/*
 * Defers a MainActivity call on an EditText: type 0 goes to onEditContactInput, and any other type
 * sends the composed message.
 */
package app.ui;

import android.widget.EditText;

import com.garronex.ptt.MainActivity;

public final class TextRunnable implements Runnable {
    public final int runType; public final MainActivity activity; public final EditText editText;
    public TextRunnable(MainActivity activity, EditText t, int type) { this.activity=activity; this.editText=t; this.runType=type; }
    @Override
    public final void run() {
        switch(this.runType) {
            case 0: MainActivity.onEditContactInput(this.activity, this.editText); break;
            default: MainActivity.enviarMensajeRedactado(this.activity, this.editText); break;
        }
    }
}
