// Stand-in for androidx.work's CoroutineWorker (not served here): only the members this app calls.
package androidx.work;

import androidx.concurrent.futures.ResolvableFuture;

public class CoroutineWorker {
    /** The work's result; cancelling it is what cancels the job. */
    public final ResolvableFuture<Object> future = ResolvableFuture.create();
    /** The coroutine job doing the work. */
    public final Job job = new Job();

    public static final class Job {
        private volatile boolean cancelled;

        public void cancel() { cancelled = true; }

        public boolean isCancelled() { return cancelled; }
    }
}
