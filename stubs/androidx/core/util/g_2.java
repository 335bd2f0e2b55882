// Stand-in for androidx.core's Predicate combinators (obfuscated g_2, not served here): only the members this app calls.
package androidx.core.util;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class g_2 implements Predicate {

    public final int kind;
    public final Predicate first;
    public final Predicate second;

    public g_2(int kind, Predicate first, Predicate second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** first and second. */
    public static Predicate a(Predicate first, Predicate second) {
        return new g_2(0, first, second);
    }

    /** not predicate. */
    public static Predicate b(Predicate predicate) {
        return new g_2(1, predicate, null);
    }

    /** first or second. */
    public static Predicate c(Predicate first, Predicate second) {
        return new g_2(2, first, second);
    }

    @Override
    public boolean test(Object t) {
        switch (kind) {
            case 0:
                return first.test(t) && second.test(t);
            case 1:
                return !first.test(t);
            default:
                return first.test(t) || second.test(t);
        }
    }
}
