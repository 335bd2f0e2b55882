// Stand-in for androidx.room's RoomDatabase (not served here): only its two executors, which
// androidx.room.t_2 uses.
package androidx.room;

import java.util.concurrent.Executor;

public class RoomDatabase {
    private final Executor queryExecutor;
    private final Executor transactionExecutor;

    public RoomDatabase(Executor queryExecutor, Executor transactionExecutor) {
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
    }

    public Executor getQueryExecutor() { return queryExecutor; }

    public Executor getTransactionExecutor() { return transactionExecutor; }
}
