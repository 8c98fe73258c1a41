/*
 * Draws a rounded rectangle into its bounds: a fill in the tint colour and, when an outline width
 * is set, a stroke on top, with both colours resolved for the current drawable state. All inputs
 * live in the public LayerState, and every setter writes there and then invalidates, so the next
 * draw picks up the change. State changes also invalidate, because both colours depend on
 * getState().
 */
package shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws its shape filled by its tint and outlined by drawableState's outline colour and width.
 */
public class ShapeLayerDrawable extends Drawable implements ShapeModelHolder {
    public static final class LayerState {
        public ShapeModel shapeModel;
        public ColorStateList fillColor;
        public ColorStateList outlineColor;
        public float outlineWidth;
        public int strokeWidth;
    }

    public final LayerState drawableState = new LayerState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 1 until initialize runs, so before then corners are drawn at the raw cornerRadius.
     */
    private float density = 1f;

    public ShapeLayerDrawable(ShapeModel model) {
        this.drawableState.shapeModel = model;
    }

    /** Takes the screen density, so that the corners scale with it. */
    public void initialize(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        invalidateSelf();
    }

    @Override
    public void setShapeAppearanceModel(ShapeModel model) {
        this.drawableState.shapeModel = model;
        invalidateSelf();
    }

    /** Insets the shape by the stroke width on every side. */
    public void applyStrokeWidth(int width) {
        this.drawableState.strokeWidth = width;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.drawableState.fillColor = tint;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    private int color(ColorStateList colors) {
        // A null list gives 0, which is fully transparent and draws nothing visible. Otherwise it
        // returns the colour for the current state, falling back to the list's default colour.
        return colors == null ? 0 : colors.getColorForState(getState(), colors.getDefaultColor());
    }

    @Override
    public void draw(Canvas canvas) {
        LayerState s = this.drawableState;
        RectF rect = new RectF(getBounds());
        // A stroke is centred on the rect's edge, so half the outline width is added to the inset
        // to keep the whole stroke inside the bounds. For example, bounds of 100×40 with
        // strokeWidth 2 and outlineWidth 4 give a 4-pixel inset and a 92×32 rect.
        rect.inset(s.strokeWidth + s.outlineWidth / 2, s.strokeWidth + s.outlineWidth / 2);
        // The radius is cornerRadius scaled by density, so 8 at density 2 gives 16. With no model
        // the corners are square.
        float radius = s.shapeModel == null ? 0 : s.shapeModel.cornerRadius * this.density;
        // The same Paint is reused for the fill and the stroke, so its style and colour are set
        // again before each pass.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color(s.fillColor));
        canvas.drawRoundRect(rect, radius, radius, this.paint);
        if (s.outlineWidth > 0) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(s.outlineWidth);
            this.paint.setColor(color(s.outlineColor));
            canvas.drawRoundRect(rect, radius, radius, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
