/*
 * Lets a shape owner push a new ShapeModel without knowing the drawable's class.
 */
package shape;

/**
 * A drawable whose outline is a ShapeModel.
 */
public interface ShapeModelHolder {
    void setShapeAppearanceModel(ShapeModel model);
}
