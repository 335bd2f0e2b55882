/*
 * Registers broadcast receivers by choosing between two Context overloads based on the flags, and
 * forwards foreground service starts to Context unchanged.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Helper methods for registering broadcast receivers and starting
 * foreground services.
 */
public abstract class ReceiverCompat {

    /**
     * If this receiver is exported to Instant Apps.
     */
    public static final int RECEIVER_VISIBLE_TO_INSTANT_APPS = 0x1;
    /**
     * If this receiver is not exported to other applications.
     */
    public static final int RECEIVER_NOT_EXPORTED  = 0x4;

    @Nullable
    public static Intent registerReceiver(@NonNull Context context,
            BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler scheduler,
            int flags) {
        // When RECEIVER_NOT_EXPORTED is set and no permission is given, the receiver is guarded by
        // ContextCompat's receiver permission instead. The four-argument overload used here takes
        // no flags at all.
        if ((flags & RECEIVER_NOT_EXPORTED) != 0 && broadcastPermission == null) {
            return context.registerReceiver(receiver, filter,
                    ContextCompat.obtainAndCheckReceiverPermission(context),
                    scheduler);
        }
        // Only the instant-apps bit survives the mask: flags 0x5 with a non-null permission pass
        // 0x1, and flags 0x4 pass 0.
        return context.registerReceiver(receiver, filter,
                broadcastPermission, scheduler, flags & RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }

    @Nullable
    public static ComponentName startForegroundService(@NonNull Context context,
            @NonNull Intent intent) {
        return context.startForegroundService(intent);
    }
}
