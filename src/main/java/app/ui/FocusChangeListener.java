/*
 * Handles focus changes. Types 0 and 1 pass the target TextView to MainActivity, and any other
 * type updates a PopupToggleHandler directly.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.garronex.ptt.MainActivity;

import input.PopupToggleHandler;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int focusType; public final Object target;
    public FocusChangeListener(int type, Object target) { this.focusType = type; this.target = target; }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch(this.focusType) {
            case 0: MainActivity.onTextFieldFocusChange((TextView) this.target, v, hasFocus); break;
            case 1: MainActivity.onInputFieldFocusChange((TextView) this.target, v, hasFocus); break;
            default:
                PopupToggleHandler handler = (PopupToggleHandler) this.target;
                // The new focus is stored on the handler before updateState is called.
                handler.focused = hasFocus;
                handler.updateState();
                // Losing focus collapses the popup and clears recentlyToggled, the flag
                // TouchListener sets after each toggle.
                if (!hasFocus) {
                    handler.setExpanded(false);
                    handler.recentlyToggled = false;
                }
                break;
        }
    }
}
