package com.google.firebase.crashlytics.internal.common;

import adload.AdLoadCallback;

import crashlytics.reporting.DispatchRunnable;

/**
 * Load listener of a v2100 or v2300 SCAR ad loaded by a DispatchRunnable: kinds 5 and 6 for a
 * v2100 interstitial and rewarded ad (runnable kinds 13, 14), 7 and 8 for v2300 (15, 16). It
 * passes the result on as AdLoadCallback does.
 */
public final class h_2 extends AdLoadCallback {
    public h_2(DispatchRunnable runnable, int kind) {
        super(runnable, kind);
    }
}
