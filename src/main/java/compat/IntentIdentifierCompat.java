/*
 * Static pass-through wrappers for Intent's identifier getter and setter.
 */
package compat;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper class for accessing {@link Intent} identifiers.
 */
public abstract class IntentIdentifierCompat {

    @Nullable
    public static String getIdentifier(@NonNull Intent intent) {
        return intent.getIdentifier();
    }

    @NonNull
    public static Intent setIdentifier(@NonNull Intent intent, @Nullable String identifier) {
        // Returns the same intent the platform setter returns, so calls can be chained.
        return intent.setIdentifier(identifier);
    }
}
