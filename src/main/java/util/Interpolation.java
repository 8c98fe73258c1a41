package util;

public final class Interpolation {
    /** (a - b) * t + c: with a the end, b and c the start, the value at fraction t. */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
