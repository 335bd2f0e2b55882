/*
 * Forwards a receiver registration with all five arguments unchanged to Context.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LegacyReceiverCompat {
    @Nullable
    public static Intent registerReceiver(@NonNull Context context,
            BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler scheduler,
            int flags) {
        // The flags go through as given. ReceiverCompat, by contrast, masks them or switches
        // overloads.
        return context.registerReceiver(receiver, filter, broadcastPermission,
                scheduler, flags);
    }
}
