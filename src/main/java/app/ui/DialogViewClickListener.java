/*
 * Holds two untyped objects and, on click, casts them to what the handler picked by clickType
 * expects.
 */
package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

public final class DialogViewClickListener implements View.OnClickListener {
    public final int clickType; public final Object first; public final Object second;
    /**
     * For type 0, first is an AlertDialog and second a DialogItem. For any other type, first is
     * the MainActivity and second a TextView.
     */
    public DialogViewClickListener(Object first, int t, Object second) { this.clickType=t; this.first=first; this.second=second; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.confirmarPremiumDialogo((android.app.AlertDialog) this.first, (model.DialogItem) this.second, v); break;
            default: MainActivity.onAlertButtonClick((MainActivity) this.first, (android.widget.TextView) this.second, v); break;
        }
    }
}
