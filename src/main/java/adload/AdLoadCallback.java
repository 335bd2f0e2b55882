package adload;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

import crashlytics.reporting.DispatchRunnable;

/**
 * Load listener of a v2000 SCAR ad loaded by a DispatchRunnable: kind 7 for an interstitial
 * (runnable kind 4), 8 for a rewarded ad (runnable kind 5). Either way the result goes on to the
 * runnable's target, the caller's listener, when there is one.
 */
public class AdLoadCallback implements IScarLoadListener {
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
