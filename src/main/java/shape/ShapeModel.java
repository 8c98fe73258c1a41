/*
 * Holds one immutable corner radius value for a drawn shape.
 */
package shape;

/**
 * The outline of a shape: its corner radius in pixels.
 */
public final class ShapeModel {
    public final float cornerRadius;
    public ShapeModel(float cornerRadius) { this.cornerRadius = cornerRadius; }
}
