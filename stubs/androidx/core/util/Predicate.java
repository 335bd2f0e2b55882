// Stand-in for androidx.core's Predicate (not served here): only the members this app calls.
package androidx.core.util;

@SuppressWarnings({"rawtypes", "unchecked"})
public interface Predicate<T> {

    boolean test(T t);

    default Predicate<T> and(Predicate<? super T> other) {
        return g_2.a(this, other);
    }

    default Predicate<T> or(Predicate<? super T> other) {
        return g_2.c(this, other);
    }

    default Predicate<T> negate() {
        return g_2.b(this);
    }
}
