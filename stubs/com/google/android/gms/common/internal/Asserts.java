// Stand-in for Play services' Asserts (not served here): only the members this app calls.
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class Asserts {
    public static void checkNotMainThread(String errorMessage) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
