/*
 * Unlike Material Components, this stub takes only the tint; corners, strokes and insets are
 * fixed.
 */
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.ui.button.MaterialButtonHelper;
import shape.ShapeModel;

/**
 * Stand-in for Material Components' button, which no registry here serves: a Button that hands
 * its backgroundTint to a MaterialButtonHelper and takes the background that the helper builds.
 */
public class MaterialButton extends Button {
    public final MaterialButtonHelper helper;

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.helper = new MaterialButtonHelper(this, new ShapeModel(8));
        this.helper.backgroundTint = getBackgroundTintList();
        this.helper.updateBackground();
    }

    public void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }
}
