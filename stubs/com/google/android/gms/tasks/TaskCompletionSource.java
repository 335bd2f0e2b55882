// Stand-in for Play services Tasks' TaskCompletionSource (not served here): only the members
// this app calls, plus getters to read the outcome. The first outcome set wins.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean trySetResult(TResult result) {
        if (complete) return false;
        complete = true;
        this.result = result;
        return true;
    }

    public synchronized boolean trySetException(Exception exception) {
        if (complete) return false;
        complete = true;
        this.exception = exception;
        return true;
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized TResult getResult() { return result; }

    public synchronized Exception getException() { return exception; }
}
