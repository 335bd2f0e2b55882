// Stand-in for the AdPopcorn SSP SDK's AdPopcornSSP (not served here): only the members this app calls; init state is kept.
package com.igaworks.ssp;

import android.content.Context;

public final class AdPopcornSSP {
    public static boolean initialized = false;

    private AdPopcornSSP() { }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void destroy() {
        initialized = false;
    }
}
