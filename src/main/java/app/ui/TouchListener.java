/*
 * Handles touches. Types 0 and 1 pass them to MainActivity, and any other type toggles a
 * PopupToggleHandler when the finger lifts, tracking when the last toggle happened.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.garronex.ptt.MainActivity;

import input.PopupToggleHandler;

public final class TouchListener implements View.OnTouchListener {
    public final int touchType; public final Object target;
    public TouchListener(int type, Object target) { this.touchType = type; this.target = target; }
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch(this.touchType) {
            // For types 0 and 1 the MainActivity result is returned, so that handler decides
            // whether the event is consumed.
            case 0: return MainActivity.showKeyboardOnTouch((MainActivity) this.target, v, e);
            case 1: return MainActivity.onPttTouch((MainActivity) this.target, v, e);
            default:
                PopupToggleHandler handler = (PopupToggleHandler) this.target;
                // Toggling happens once per finger lift.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // a touch within 300 ms of the last toggle counts as part of it
                    long elapsed = System.currentTimeMillis() - handler.lastToggleTime;
                    // A negative elapsed time means the clock went back, and it also counts as
                    // expired. A lift 500 ms after the last toggle clears recentlyToggled before
                    // toggling, while one at 200 ms leaves it set.
                    boolean expired = elapsed < 0L || elapsed > 300L;
                    if (expired) handler.recentlyToggled = false;
                    handler.togglePopup();
                    // The flag and timestamp are updated after togglePopup, so during the toggle
                    // they still hold the values from before this lift.
                    handler.recentlyToggled = true;
                    handler.lastToggleTime = System.currentTimeMillis();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
