package q2;

/**
 * Equality and null checks for the app's parameters and expression values.
 */
public final class d_2 {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Checks the value of the expression named by name. */
    public static void d(String name, Object value) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    /** Checks the parameter named by name. */
    public static void e(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
}
