/*
 * Keeps an AutoCompleteTextView's drop-down list and its companion button in one state. The
 * expanded field records whether the list should be open, and every change goes through
 * setExpanded, which opens or dismisses the list and then mirrors the state onto the button. The
 * constructor builds touch, focus and click listeners around this object.
 */
package input;

import android.view.View;
import android.widget.AutoCompleteTextView;

import app.ui.DialogClickHandler;
import app.ui.FocusChangeListener;
import app.ui.TouchListener;

/**
 * Shows and hides a field's drop-down from the field itself and from its button. A toggle that
 * comes while recentlyToggled holds (within 300 ms of the last touch) is ignored once.
 */
public final class PopupToggleHandler {
    public final AutoCompleteTextView field; public final View button;
    public boolean focused; public boolean recentlyToggled; public boolean expanded; public long lastToggleTime;

    public PopupToggleHandler(AutoCompleteTextView field, View button) {
        this.field = field; this.button = button;
        field.setOnTouchListener(new TouchListener(2, this));
        field.setOnFocusChangeListener(new FocusChangeListener(2, this));
        button.setOnClickListener(new DialogClickHandler(5, this));
    }

    public void togglePopup() {
        // A pending recentlyToggled flag swallows exactly one toggle and is then cleared, so the
        // toggle after it acts normally.
        if (this.recentlyToggled) {
            this.recentlyToggled = false;
            return;
        }
        setExpanded(!this.expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            // Focus is requested before the list is shown, so the list always opens on a focused
            // field.
            this.field.requestFocus();
            this.field.showDropDown();
        } else {
            this.field.dismissDropDown();
        }
        updateState();
    }

    /** The button shows whether the list is open and the field focused. */
    public void updateState() {
        // Reads focused as last stored; nothing in this method updates it.
        this.button.setActivated(this.expanded);
        this.button.setSelected(this.focused);
    }
}
