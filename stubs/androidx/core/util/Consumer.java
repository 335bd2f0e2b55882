// Stand-in for androidx.core's Consumer (not served here): only the members this app calls.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
