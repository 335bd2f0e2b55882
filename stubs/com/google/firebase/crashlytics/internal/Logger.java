// Stand-in for Firebase Crashlytics' internal Logger (not served here): only the members this
// app calls.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void d(String text) {
        // This always logs, while the Crashlytics Logger first checks that the debug level can be
        // logged.
        Log.d("FirebaseCrashlytics", text);
    }
}
