package com.google.firebase.crashlytics.internal.common;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

import crashlytics.reporting.DispatchRunnable;

/**
 * Load listener of a v2100 or v2300 SCAR ad loaded by a DispatchRunnable: kinds 5 and 6 for a
 * v2100 interstitial and rewarded ad (runnable kinds 13, 14), 7 and 8 for v2300 (15, 16). Either
 * way the result goes on to the runnable's target, the caller's listener, when there is one.
 */
public final class h_2 implements IScarLoadListener {
    public final DispatchRunnable runnable;
    public final int kind;

    public h_2(DispatchRunnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded() {
        IScarLoadListener listener = (IScarLoadListener) runnable.target;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String errorMessage) {
        IScarLoadListener listener = (IScarLoadListener) runnable.target;
        if (listener != null) {
            listener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }
}
