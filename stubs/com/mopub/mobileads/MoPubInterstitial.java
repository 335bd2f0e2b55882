// Stand-in for the MoPub SDK's MoPubInterstitial (not served here): only the members this app calls.
// A load answers as a network with no fill (asynchronously, on the main looper) unless fill is set.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    /** Set by a test to make the next loads succeed. */
    public static boolean fill = false;

    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready = false;
    private boolean destroyed = false;

    public MoPubInterstitial(Activity activity, String adUnitId) { this.activity = activity; this.adUnitId = adUnitId; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    /**
     * The ad unit id and activity are not used, so every load answers only by fill; the MoPub SDK
     * requests an ad for that unit.
     */
    public void load() {
        final boolean filled = fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public boolean isReady() { return ready && !destroyed; }

    /** Shows a ready ad once (reported shown on the main looper); false when none is ready. */
    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    /**
     * This stub never calls onInterstitialClicked or onInterstitialDismissed; the MoPub SDK
     * reports them as the user taps or closes the ad.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
