package adload;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

import crashlytics.reporting.DispatchRunnable;

/**
 * Load listener of a SCAR ad loaded by a DispatchRunnable. For v2000 the kind is 7 for an
 * interstitial (runnable kind 4) and 8 for a rewarded ad (runnable kind 5); for v2100 it is 5 and 6
 * (runnable kinds 13, 14), for v2300 7 and 8 (15, 16). Either way the result goes on to the
 * runnable's target, the caller's listener, when there is one.
 */
public final class AdLoadCallback implements IScarLoadListener {
    public final DispatchRunnable runnable;
    public final int kind;

    public AdLoadCallback(DispatchRunnable runnable, int kind) {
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
