/*
 * Holds two boxed Boolean constants, and defaultValue is the same false object as falseValue.
 */
package app.ui;

public final class BooleanDefaults
{

    public static final Boolean falseValue = false;
    public static final Boolean defaultValue = BooleanDefaults.falseValue;

}
