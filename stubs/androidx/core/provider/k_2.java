// Stand-in for an androidx.core.provider internal (not served here): the reply callback that
// receives a request's result on the caller's handler.
package androidx.core.provider;

public interface k_2 {
    void accept(Object result);
}
