/*
 * Handles focus changes. Types 0 and 1 pass the target TextView to MainActivity, and any other
 * type asks an IconVisibilityHandler to refresh its icon.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.garronex.ptt.MainActivity;

import input.IconVisibilityHandler;

public final class TextFocusListener implements View.OnFocusChangeListener {
    public final int focusType; public final Object target;
    public TextFocusListener(int type, Object target) { this.focusType = type; this.target = target; }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch(this.focusType) {
            case 0: MainActivity.onMessageFocusChange((TextView) this.target, v, hasFocus); break;
            case 1: MainActivity.onServerDataFocusChanged((TextView) this.target, v, hasFocus); break;
            default:
                IconVisibilityHandler handler = (IconVisibilityHandler) this.target;
                // The icon visibility comes from shouldShowIcon, not from hasFocus.
                handler.setIconVisible(handler.shouldShowIcon());
                break;
        }
    }
}
