// Stand-in for Guava's TimeoutFuture (c2; not used here): only the members this app calls. A
// settable future over delegate a, with timer b.
package com.google.common.util.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

public class c2<V> extends CompletableFuture<V> implements ListenableFuture<V> {
    /** The delegate; null once the timeout has fired. */
    public ListenableFuture<V> a;
    /** The timeout's timer; read once and cleared when it fires. */
    public ScheduledFuture<?> b;

    public c2(ListenableFuture<V> delegate) { this.a = delegate; }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }

    /** Completes this as the future completes (at once when it is done). */
    public boolean setFuture(ListenableFuture<? extends V> future) {
        // Cancelling this future never reaches the given one, while Guava's setFuture passes a
        // cancellation on to the future it was set from.
        if (isDone()) return false;
        future.addListener(() -> {
            try {
                complete(future.get());
            } catch (ExecutionException e) {
                completeExceptionally(e.getCause());
            } catch (CancellationException e) {
                cancel(false);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                completeExceptionally(e);
            }
        }, Runnable::run);
        return true;
    }

    public boolean setException(Throwable throwable) { return completeExceptionally(throwable); }
}
