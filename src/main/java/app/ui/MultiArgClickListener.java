/*
 * Routes a click to one of four MainActivity handlers, each needing two extra objects. Every
 * constructor fixes clickType, so each constructor signature stands for one handler.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.garronex.ptt.MainActivity;

public final class MultiArgClickListener implements View.OnClickListener {
    public final int clickType; public final MainActivity activity; public final Object first; public final Object second;
    /**
     * Type 0: first is the dialog and second the String passed to onContactMenuClick.
     */
    public MultiArgClickListener(android.app.AlertDialog d, MainActivity activity, String r) { this.clickType = 0; this.first = d; this.activity = activity; this.second = r; }
    /**
     * Type 1: both fields hold EditText views for onSendMessageClick, in the order given.
     */
    public MultiArgClickListener(android.widget.EditText t, android.widget.EditText m, MainActivity activity) { this.clickType = 1; this.first = t; this.second = m; this.activity = activity; }
    /**
     * Type 3: first is the LinearLayout and second the TextView. Any type not 0 to 2 reaches
     * onMissedCallsClick.
     */
    public MultiArgClickListener(MainActivity activity, android.widget.LinearLayout l, android.widget.TextView t) { this.clickType = 3; this.activity = activity; this.first = l; this.second = t; }
    /**
     * Type 2 stores ip in second and puerto in first. onClick passes second and then first, so
     * procesarDatosServidor still gets ip before puerto.
     */
    public MultiArgClickListener(MainActivity activity, String ip, String puerto) { this.clickType = 2; this.activity = activity; this.second = ip; this.first = puerto; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.onContactMenuClick((AlertDialog) this.first, this.activity, (String) this.second, v); break;
            case 1: MainActivity.onSendMessageClick((android.widget.EditText) this.first, (android.widget.EditText) this.second, this.activity, v); break;
            case 2: MainActivity.procesarDatosServidor(this.activity, (String) this.second, (String) this.first, v); break;
            default: MainActivity.onMissedCallsClick(this.activity, (android.widget.LinearLayout) this.first, (android.widget.TextView) this.second, v); break;
        }
    }
}
