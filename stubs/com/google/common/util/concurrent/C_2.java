// Stand-in for Guava's scheduled-service task C_2 of AbstractScheduledService (not used here): only
// the members this app calls. One run is one iteration of e under lock c.
package com.google.common.util.concurrent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class C_2 {
    /** The scheduled service's steps. */
    public interface Iteration {
        void runOneIteration() throws Exception;

        void shutDown() throws Exception;
    }

    /** The handle of the scheduled runs. */
    public static final class Cancellable {
        private volatile boolean cancelled;

        public void cancel() { cancelled = true; }

        public boolean isCancelled() { return cancelled; }
    }

    public final Cancellable a = new Cancellable();
    public final Lock c = new ReentrantLock();
    public final Iteration e;
    private volatile Throwable failure;

    public C_2(Iteration iteration) { this.e = iteration; }

    public void notifyFailed(Throwable cause) { failure = cause; }

    public Throwable failureCause() { return failure; }
}
