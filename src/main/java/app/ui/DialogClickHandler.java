/*
 * Routes a view click to one of five MainActivity dialog handlers, or else toggles a popup.
 * clickType is fixed at construction and picks the target, and each handler gets the stored dialog
 * and the clicked view.
 */
package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

import input.PopupToggleHandler;

public final class DialogClickHandler implements View.OnClickListener {
    /**
     * dialog must be an AlertDialog for types 0 to 4 and a PopupToggleHandler for any other type,
     * because onClick casts it that way.
     */
    public final int clickType; public final Object dialog;
    public DialogClickHandler(int type, Object d) { this.clickType=type; this.dialog=d; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.dismissDialog((android.app.AlertDialog) this.dialog, v); break;
            case 1: MainActivity.onEditContactClick((android.app.AlertDialog) this.dialog, v); break;
            case 2: MainActivity.onNewContactClick((android.app.AlertDialog) this.dialog, v); break;
            case 3: MainActivity.onPremiumCloseClick((android.app.AlertDialog) this.dialog, v); break;
            case 4: MainActivity.onDetailDismissClick((android.app.AlertDialog) this.dialog, v); break;
            // Any clickType outside 0 to 4 toggles the popup and skips MainActivity.
            default: ((PopupToggleHandler) this.dialog).togglePopup(); break;
        }
    }
}
