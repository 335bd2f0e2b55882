// Stand-in for androidx.room's tracking LiveData (not served here): only the members this app calls.
package androidx.room;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class t_2 {
    public final RoomDatabase a;
    /** Whether the query runs on the transaction executor. */
    public final boolean b;
    /** Invalid: set when the tables changed, cleared by a refresh. Starts true (never computed). */
    public final AtomicBoolean f = new AtomicBoolean(true);
    /** The refresh: recomputes the value while it is invalid. */
    public final Runnable i;

    private final Callable<?> computeFunction;
    private int activeObservers;
    private volatile Object value;

    public t_2(RoomDatabase database, boolean inTransaction, Callable<?> computeFunction) {
        this.a = database;
        this.b = inTransaction;
        this.computeFunction = computeFunction;
        this.i = () -> {
            while (f.compareAndSet(true, false)) {
                try {
                    value = this.computeFunction.call();
                } catch (Exception e) {
                    throw new RuntimeException("Exception while computing database live data.", e);
                }
            }
        };
    }

    public synchronized void onActive() { activeObservers++; }

    public synchronized boolean hasActiveObservers() { return activeObservers > 0; }

    public Object getValue() { return value; }
}
