package billing;

/**
 * Stand-in for the app store's billing service, which can't be had here: every purchase answers
 * unpaid. Only a test may set paid.
 */
public final class StoreBilling {
    private static boolean paid;

    /** For tests alone: the answer that purchases give from now on. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Whether the product is paid for. */
    public static boolean purchase(String productId) {
        return paid;
    }
}
