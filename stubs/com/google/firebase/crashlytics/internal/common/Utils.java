// Stand-in for Firebase Crashlytics' common Utils (not served here): only the members this app
// calls.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Utils {
    /** Waits up to the timeout, going on through interrupts; the interrupt is restored after. */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeout, TimeUnit unit) {
        boolean interrupted = false;
        try {
            long remainingNanos = unit.toNanos(timeout);
            long end = System.nanoTime() + remainingNanos;
            while (true) {
                try {
                    return latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    interrupted = true;
                    remainingNanos = end - System.nanoTime();
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
