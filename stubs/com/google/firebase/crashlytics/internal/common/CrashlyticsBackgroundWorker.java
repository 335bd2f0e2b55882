// Stand-in for Firebase Crashlytics' CrashlyticsBackgroundWorker (not served here): only the
// marker of its executor thread, which the app's dispatch code sets.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsBackgroundWorker {
    public final ThreadLocal<Boolean> isExecutorThread = new ThreadLocal<>();
}
