package w;

/**
 * A notification action.
 */
public final class k_2 {
}
