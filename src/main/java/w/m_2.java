package w;

/**
 * Notification helpers: a is the lock that guards their shared state.
 */
public final class m_2 {
    public static final Object a = new Object();
}
