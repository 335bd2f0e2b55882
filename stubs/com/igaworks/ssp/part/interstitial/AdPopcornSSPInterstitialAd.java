// Stand-in for the AdPopcorn SSP SDK's AdPopcornSSPInterstitialAd (not served here): only the members this app calls. A
// load answers as a network with no fill (asynchronously), unless a test sets fill; showing a loaded ad reports it
// opened and uses it up; the listeners are kept so a test can report clicks and closes.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class AdPopcornSSPInterstitialAd {
    public static boolean fill = false;

    public final Context context;
    public String placementId;
    public IInterstitialLoadEventCallbackListener loadListener;
    public IInterstitialShowEventCallbackListener showListener;
    public boolean loaded;
    public boolean destroyed;

    public AdPopcornSSPInterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) { loadListener = listener; }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) { showListener = listener; }

    /**
     * The placement id is not read, so every load answers only by fill; the SDK requests an ad for
     * that placement.
     */
    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad reports nothing more.
                if (destroyed) {
                    return;
                }
                loaded = filled;
                if (loadListener == null) {
                    return;
                }
                if (filled) {
                    loadListener.OnInterstitialLoaded();
                } else {
                    loadListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                }
            }
        });
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Showing never leads to OnInterstitialClosed or OnInterstitialClicked here; the SDK reports
     * those as the user acts.
     */
    public void showAd() {
        if (!loaded) {
            if (showListener != null) {
                showListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NOT_LOADED, "No loaded ad"));
            }
            return;
        }
        loaded = false;
        if (showListener != null) {
            showListener.OnInterstitialOpened();
        }
    }

    public void destroy() {
        loaded = false;
        destroyed = true;
    }
}
