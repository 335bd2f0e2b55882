// Stand-in for androidx.core's UnusedAppRestrictionsBackportService (not served here): only the members this app calls.
package androidx.core.content;

/**
 * Unlike androidx's class, this one is not a Service, so nothing binds to it.
 */
public abstract class UnusedAppRestrictionsBackportService {

    /** Answers through callback.onResult(isSupported, isGranted). */
    public abstract void isPermissionRevocationEnabled(
            UnusedAppRestrictionsBackportCallback callback);
}
