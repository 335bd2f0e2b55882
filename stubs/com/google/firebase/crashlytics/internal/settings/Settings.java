// Stand-in for Firebase Crashlytics' Settings (not served here): only the on-demand upload
// settings this app reads.
package com.google.firebase.crashlytics.internal.settings;

public class Settings {
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public Settings(double onDemandUploadRatePerMinute, double onDemandBackoffBase,
                    int onDemandBackoffStepDurationSeconds) {
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
