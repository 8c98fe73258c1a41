package w;

import android.app.Person;

/**
 * A person a notification is about.
 */
public final class o_2 {
    public CharSequence name;

    public static final class a_2 {
        /** The platform person for p. */
        public static Person b(o_2 p) {
            return new Person.Builder().setName(p.name).build();
        }
    }
}
