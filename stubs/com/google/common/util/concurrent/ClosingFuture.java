// Stand-in for Guava's ClosingFuture (not used here; Guava is not on the app's classpath): only the
// members this app calls: its state and the closeables it closes.
package com.google.common.util.concurrent;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClosingFuture {
    private final AtomicReference<u0_2> state = new AtomicReference<>(u0_2.OPEN);
    private final List<Closeable> closeables = new ArrayList<>();

    public ClosingFuture(Closeable... closeables) {
        for (Closeable closeable : closeables) this.closeables.add(closeable);
    }

    /** Moves from oldState to newState; throws IllegalStateException when the state is another. */
    public void checkAndUpdateState(u0_2 oldState, u0_2 newState) {
        if (!state.compareAndSet(oldState, newState)) {
            throw new IllegalStateException("Expected state to be " + oldState + ", but it was " + state.get());
        }
    }

    public u0_2 state() { return state.get(); }

    /** Closes every closeable once, dropping their IOException and RuntimeException. */
    public void close() {
        // Each closeable is closed on the calling thread and a failure leaves no trace, while
        // Guava's ClosingFuture closes them on executors and logs what close throws.
        List<Closeable> toClose;
        synchronized (closeables) {
            toClose = new ArrayList<>(closeables);
            closeables.clear();
        }
        for (Closeable closeable : toClose) {
            try { closeable.close(); } catch (IOException | RuntimeException e) { }
        }
    }
}
