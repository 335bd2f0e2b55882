// Stand-in for Play services' GoogleApiAvailabilityLight (not served here): only what
// common.api.internal.zaaw hands out.
package com.google.android.gms.common;

import android.app.NotificationManager;
import android.content.Context;

public class GoogleApiAvailabilityLight {
    /** The id of the "Play services unavailable" notification. */
    public static final int NOTIFICATION_ID = 10436;

    public void cancelAvailabilityErrorNotifications(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(NOTIFICATION_ID);
    }
}
