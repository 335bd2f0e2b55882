// Stand-in for the MoPub SDK's MoPub (not served here): only the members this app calls.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    private static volatile boolean sdkInitialized = false;

    public static boolean isSdkInitialized() { return sdkInitialized; }

    /** Marks the SDK initialized and tells the listener on the main looper. */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, final SdkInitializationListener listener) {
        // The flag turns true at once here, while the MoPub SDK sets it only when initialization
        // finishes.
        sdkInitialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }
}
