/*
 * Scales the start-to-end span by fraction and adds offset: end 10, start 2, fraction 0.5 and
 * offset 1 give 5.
 */
package util;

public final class Interpolation {
    /** The value at fraction of the way from start to end, shifted to begin at offset. */
    public static float lerp(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }
}
