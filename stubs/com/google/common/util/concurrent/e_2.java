// Stand-in for Guava's service delegate e_2 of AbstractExecutionThreadService (not used here):
// only the members this app calls, on Guava's service state machine:
// NEW -> STARTING -> RUNNING -> STOPPING -> TERMINATED, or FAILED from STARTING, RUNNING, STOPPING.
package com.google.common.util.concurrent;

public class e_2 {
    public enum State { NEW, STARTING, RUNNING, STOPPING, TERMINATED, FAILED }

    /** The service whose steps run. */
    public final AbstractExecutionThreadService b;
    private State state = State.NEW;
    private boolean stopWhenStarted;
    private Throwable failure;

    public e_2(AbstractExecutionThreadService service) { this.b = service; }

    public synchronized void startAsync() {
        if (state != State.NEW) throw new IllegalStateException("Service " + state + " has already been started");
        state = State.STARTING;
    }

    /** While starting, the stop takes effect once started; while running, it moves to STOPPING. */
    public synchronized void stopAsync() {
        // No stop step runs and no listener hears of any change, while Guava's stopAsync calls
        // doStop() and notifies listeners on each transition.
        if (state == State.STARTING) stopWhenStarted = true;
        else if (state == State.RUNNING) state = State.STOPPING;
        else if (state == State.NEW) state = State.TERMINATED;
    }

    public synchronized void notifyStarted() {
        if (state != State.STARTING) throw new IllegalStateException("Cannot notifyStarted() when the service is " + state);
        state = stopWhenStarted ? State.STOPPING : State.RUNNING;
    }

    public synchronized void notifyStopped() {
        if (state == State.NEW || state == State.TERMINATED || state == State.FAILED) {
            throw new IllegalStateException("Cannot notifyStopped() when the service is " + state);
        }
        state = State.TERMINATED;
    }

    public synchronized void notifyFailed(Throwable cause) {
        if (state == State.NEW || state == State.TERMINATED) {
            throw new IllegalStateException("Failed while in state:" + state, cause);
        }
        if (state != State.FAILED) {
            failure = cause;
            state = State.FAILED;
        }
    }

    public synchronized boolean isRunning() { return state == State.RUNNING; }

    public synchronized State state() { return state; }

    public synchronized Throwable failureCause() { return failure; }
}
