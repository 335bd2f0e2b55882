package compat;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Helper class for obtaining the main thread {@link Executor} of a context.
 */
public abstract class ExecutorCompat {

    /**
     * Context.getMainExecutor needs API 28.
     */
    public static @NonNull Executor getMainExecutor(@NonNull Context context) {
        return context.getMainExecutor();
    }
}
