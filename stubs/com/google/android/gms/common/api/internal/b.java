// Stand-in for Play services' API client b (not served here): only the members this app calls.
// d runs its step, which expects the caller to hold m.
package com.google.android.gms.common.api.internal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class b {
    public final Lock m = new ReentrantLock();
    private final Runnable step;

    public b(Runnable step) { this.step = step; }

    public static void d(b client) { client.step.run(); }
}
