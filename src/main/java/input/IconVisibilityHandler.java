/*
 * Keeps an icon view in step with an EditText: the icon is shown only while the field has focus
 * and holds at least one character. The constructor registers this object as the field's text
 * watcher and installs a focus listener built around it. Every edit recomputes visibility through
 * shouldShowIcon.
 */
package input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.ui.TextFocusListener;

/**
 * Shows a field's icon only while the field has focus and text.
 */
public final class IconVisibilityHandler implements TextWatcher {
    public final EditText field; public final View icon;

    public IconVisibilityHandler(EditText field, View icon) {
        this.field = field; this.icon = icon;
        field.setOnFocusChangeListener(new TextFocusListener(2, this));
        field.addTextChangedListener(this);
    }

    public boolean shouldShowIcon() {
        return this.field.hasFocus() && this.field.length() > 0;
    }

    public void setIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon also gives up its layout space.
        this.icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-edit hook acts, so deleting the last character hides the icon at once.
        setIconVisible(shouldShowIcon());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
