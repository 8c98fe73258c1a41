/*
 * Forwards a long click with a stored string to one of two MainActivity handlers: type 0 for a
 * server item, any other type for mostrarOpcionesRegistro.
 */
package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

public final class StringLongClickListener implements View.OnLongClickListener {
    public final int clickType; public final MainActivity activity; public final String argument;
    public StringLongClickListener(MainActivity activity, String arg, int t) { this.activity=activity; this.argument=arg; this.clickType=t; }
    @Override
    public final boolean onLongClick(View v) {
        // The handler's boolean is returned as is, and true tells Android the long click was
        // consumed.
        switch(this.clickType) {
            case 0: return MainActivity.onServerItemLongClick(this.activity, this.argument, v);
            default: return MainActivity.mostrarOpcionesRegistro(this.activity, this.argument, v);
        }
    }
}
