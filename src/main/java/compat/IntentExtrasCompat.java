/*
 * Static wrappers that forward typed extra lookups to Intent's class-checked overloads, so callers
 * pass the expected class and get a result typed to it.
 */
package compat;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Helper class for reading typed extras from an {@link Intent}.
 */
public abstract class IntentExtrasCompat {

    @NonNull
    public static <T> T[] getParcelableArrayExtra(@NonNull Intent intent,
            @Nullable String name,
            @NonNull Class<T> clazz) {
        return intent.getParcelableArrayExtra(name, clazz);
    }

    @Nullable
    public static <T> ArrayList<T> getParcelableArrayListExtra(@NonNull Intent intent,
            @Nullable String name,
            @NonNull Class<? extends T> clazz) {
        return intent.getParcelableArrayListExtra(name, clazz);
    }

    @Nullable
    public static <T> T getParcelableExtra(@NonNull Intent intent,
            @Nullable String name,
            @NonNull Class<T> clazz) {
        return intent.getParcelableExtra(name, clazz);
    }

    /**
     * T is bounded by Serializable to match the platform overload it forwards to.
     */
    @Nullable
    public static <T extends Serializable> T getSerializableExtra(@NonNull Intent intent,
            @Nullable String name,
            @NonNull Class<T> clazz) {
        return intent.getSerializableExtra(name, clazz);
    }
}
