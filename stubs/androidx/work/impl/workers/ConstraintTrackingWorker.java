// Stand-in for androidx.work's ConstraintTrackingWorker (not served here): only the members this
// app calls. It runs its delegate work when the constraints are met.
package androidx.work.impl.workers;

import androidx.concurrent.futures.ResolvableFuture;

public class ConstraintTrackingWorker {
    public enum Result { SUCCESS, FAILURE, RETRY }

    public final ResolvableFuture<Result> future = ResolvableFuture.create();
    private final Runnable delegate;
    private final boolean constraintsMet;

    public ConstraintTrackingWorker(Runnable delegate, boolean constraintsMet) {
        this.delegate = delegate;
        this.constraintsMet = constraintsMet;
    }

    /** No delegate: FAILURE; constraints unmet: RETRY; else the delegate runs: SUCCESS, or FAILURE if it throws. */
    public void setupAndRunConstraintTrackingWork() {
        if (delegate == null) {
            future.set(Result.FAILURE);
        } else if (!constraintsMet) {
            future.set(Result.RETRY);
        } else {
            try {
                // The delegate runs synchronously here and SUCCESS is reported. The library's
                // worker instead passes on the delegate worker's own result future.
                delegate.run();
                future.set(Result.SUCCESS);
            } catch (RuntimeException e) {
                future.set(Result.FAILURE);
            }
        }
    }
}
