// Stand-in for a Play services ads internal (not served here): the ads logger, only the
// members this app calls.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzm {
    public static void zzj(String message) {
        Log.w("Ads", message);
    }

    public static void zzk(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
