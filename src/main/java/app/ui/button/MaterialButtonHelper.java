/*
 * Builds and updates a MaterialButton's background: a RippleDrawable over an InsetDrawable that
 * wraps a surface layer and a tinted background layer, plus a white mask, all from one ShapeModel.
 * updateBackground creates this stack from the helper's fields and installs it on the button.
 * getShapeLayer and getMaskLayer read back into the installed stack, so setShapeAppearanceModel
 * and updateTintColors change no layers until updateBackground has run. setInsets shifts the
 * padding when insets change so the content keeps its place.
 */
package app.ui.button;

import shape.ShapeLayerDrawable;
import shape.ShapeModel;
import shape.ShapeModelHolder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.garronex.ptt.R;

import ripple.RippleColors;

public final class MaterialButtonHelper {
   /**
    * Applied to the background layer only when not null, otherwise the drawable keeps its default
    * mode.
    */
   public PorterDuff.Mode backgroundTintMode;
   public ColorStateList backgroundTint;
   public final MaterialButton button;
   /**
    * Used as the outline width of both the background and surface layers.
    */
   public int outlineWidth;
   public int extraInset;
   public int insetBottom;
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   /**
    * While false, setInsets rebuilds the whole background. Once true, it only stores the new
    * insets and padding.
    */
   public boolean initialized = false;
   public boolean pendingUpdate = false;
   public boolean rippleEnabled = true;
   public ColorStateList outlineColor;
   public ShapeLayerDrawable rippleMask;
   public RippleDrawable rippleDrawable;
   public ColorStateList rippleColor;
   public ShapeModel shapeModel;
   /**
    * Applied with applyStrokeWidth to the background layer after each rebuild.
    */
   public int strokeWidth;
   public boolean checkable;
   /**
    * When set, the surface outline uses the theme's colorSurface. Otherwise it uses color 0, which
    * is transparent.
    */
   public boolean useSurfaceColor = false;

   /**
    * Stores the model for later rebuilds and pushes it into each layer that exists. Before the
    * first updateBackground all three lookups return null, so only the field changes.
    */
   public final void setShapeAppearanceModel(ShapeModel model) {
      this.shapeModel = model;
      if (this.getShapeLayer(false) != null) {
         this.getShapeLayer(false).setShapeAppearanceModel(model);
      }

      if (this.getShapeLayer(true) != null) {
         this.getShapeLayer(true).setShapeAppearanceModel(model);
      }

      if (this.getMaskLayer() != null) {
         this.getMaskLayer().setShapeAppearanceModel(model);
      }

   }

   public final void setInsets(int newInsetTop, int newInsetBottom) {
      View view = this.button;
      int paddingStart = ViewCompat.getPaddingStart(view);
      int paddingTop = view.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(view);
      int paddingBottom = view.getPaddingBottom();
      // The old insets are kept to work out the padding shift. For example, insetTop going from 6
      // to 10 with top padding 12 gives top padding 16.
      int oldInsetTop = this.insetTop;
      int oldInsetBottom = this.insetBottom;
      this.insetBottom = newInsetBottom;
      this.insetTop = newInsetTop;
      // The rebuild reads the new inset fields, so they are assigned first.
      if (!this.initialized) {
         this.updateBackground();
      }

      // shift the padding by the change in insets so the content keeps its place
      ViewCompat.setPaddingRelative(view, paddingStart, paddingTop + newInsetTop - oldInsetTop, paddingEnd, paddingBottom + newInsetBottom - oldInsetBottom);
   }

   public final void updateBackground() {
      // Each call builds new drawables, so the fields of this helper, not the old layers, decide
      // the result.
      ShapeLayerDrawable background = new ShapeLayerDrawable(this.shapeModel);
      background.initialize(this.button.getContext());
      DrawableCompat.setTintList(background, this.backgroundTint);
      PorterDuff.Mode tintMode = this.backgroundTintMode;
      if (tintMode != null) {
         DrawableCompat.setTintMode(background, tintMode);
      }

      background.drawableState.outlineWidth = this.outlineWidth;
      background.invalidateSelf();
      ShapeLayerDrawable.LayerState backgroundState = background.drawableState;
      // onStateChange runs only when the color object differs, updating the outline for the
      // current drawable state.
      if (backgroundState.outlineColor != this.outlineColor) {
         backgroundState.outlineColor = this.outlineColor;
         background.onStateChange(background.getState());
      }
      ShapeLayerDrawable surface = new ShapeLayerDrawable(this.shapeModel);
      // A tint of 0 makes the surface fill transparent.
      surface.setTint(0);
      int surfaceColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
      surface.drawableState.outlineWidth = this.outlineWidth;
      surface.invalidateSelf();
      ColorStateList surfaceOutline = ColorStateList.valueOf(surfaceColor);
      ShapeLayerDrawable.LayerState surfaceState = surface.drawableState;
      if (surfaceState.outlineColor != surfaceOutline) {
         surfaceState.outlineColor = surfaceOutline;
         surface.onStateChange(surface.getState());
      }
      ShapeLayerDrawable mask = new ShapeLayerDrawable(this.shapeModel);
      this.rippleMask = mask;
      // The mask is opaque white across the whole shape.
      DrawableCompat.setTint(mask, Color.WHITE);
      // The surface goes in at index 0 and the background at index 1, which is the order
      // getShapeLayer relies on. rippleColor goes through RippleColors.sanitize first.
      this.rippleDrawable = new RippleDrawable(RippleColors.sanitize(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surface, background}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
      this.button.setInternalBackground(this.rippleDrawable);
      // This is the background built above, and its stroke and state are matched to the button.
      ShapeLayerDrawable firstLayer = this.getShapeLayer(false);
      if (firstLayer != null) {
         firstLayer.applyStrokeWidth(this.strokeWidth);
         firstLayer.setState(this.button.getDrawableState());
      }

   }

   /**
    * Updates outline width and color on the installed layers without rebuilding. The surface is
    * updated only when the background layer also exists.
    */
   public final void updateTintColors() {
      ShapeLayerDrawable background = this.getShapeLayer(false);
      ShapeLayerDrawable surface = this.getShapeLayer(true);
      if (background != null) {
         background.drawableState.outlineWidth = this.outlineWidth;
         background.invalidateSelf();
         ShapeLayerDrawable.LayerState backgroundState = background.drawableState;
         if (backgroundState.outlineColor != this.outlineColor) {
            backgroundState.outlineColor = this.outlineColor;
            background.onStateChange(background.getState());
         }
         if (surface != null) {
            int surfaceColor = 0;
            // The surface gets the same outline width as the background.
            float width = this.outlineWidth;
            if (this.useSurfaceColor) {
               surfaceColor = MaterialColors.getColor(this.button, R.attr.colorSurface);
            }

            surface.drawableState.outlineWidth = width;
            surface.invalidateSelf();
            ColorStateList surfaceOutline = ColorStateList.valueOf(surfaceColor);
            ShapeLayerDrawable.LayerState surfaceState = surface.drawableState;
            if (surfaceState.outlineColor != surfaceOutline) {
               surfaceState.outlineColor = surfaceOutline;
               surface.onStateChange(surface.getState());
            }
         }
      }

   }

   public MaterialButtonHelper(MaterialButton button, ShapeModel model) {
      this.button = button;
      this.shapeModel = model;
   }

   /**
    * Returns the ripple's layer 2 when there are more than two layers, otherwise layer 1. It
    * returns null when there is at most one layer.
    */
   public final ShapeModelHolder getMaskLayer() {
      RippleDrawable ripple = this.rippleDrawable;
      if (ripple != null && ripple.getNumberOfLayers() > 1) {
         return (ShapeModelHolder)(this.rippleDrawable.getNumberOfLayers() > 2 ? this.rippleDrawable.getDrawable(2) : this.rippleDrawable.getDrawable(1));
      } else {
         return null;
      }
   }

   // inside the inset wrapper, layer 0 is the surface layer and layer 1 the background
   public final ShapeLayerDrawable getShapeLayer(boolean surfaceLayer) {
      boolean backgroundLayer = true;
      RippleDrawable ripple = this.rippleDrawable;
      if (ripple != null && ripple.getNumberOfLayers() > 0) {
         if (surfaceLayer) {
            backgroundLayer = false;
         }

         // Unwraps ripple layer 0 as an InsetDrawable and then a LayerDrawable, so it depends on
         // the structure updateBackground installs.
         return (ShapeLayerDrawable)((LayerDrawable) ((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(backgroundLayer ? 1 : 0);
      } else {
         return null;
      }
   }

}
