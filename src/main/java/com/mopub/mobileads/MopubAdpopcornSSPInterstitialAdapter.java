/*
 * Loads and shows a full-screen ad through AdPopcornSSPInterstitialAd under the
 * CustomEventInterstitial contract. loadInterstitial requires a "pid" server extra, initialises
 * the SDK if needed, registers a load listener and a show listener, and starts the request. The
 * load callbacks set is_loaded, and showInterstitial checks it together with the SDK's own
 * isLoaded before posting showAd to the main thread. Closing the ad resets the flag, and
 * onInvalidate destroys the ad and clears the field that the posted show checks.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

import java.util.Map;

public class MopubAdpopcornSSPInterstitialAdapter extends CustomEventInterstitial {
    private final String TAG = "AdpopcornSSPInter";

    private AdPopcornSSPInterstitialAd interstitialAd = null;
    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Set true only by OnInterstitialLoaded and reset on a receive failure or on close. After a
     * dismissal, showInterstitial therefore reports failure until another load succeeds.
     */
    private boolean is_loaded = false;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        try {
            // A missing "pid" is reported as a configuration error before any SDK work is done.
            if (!serverExtras.containsKey("pid")) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                return;
            }

            String placementId = serverExtras.get("pid");

            // The SDK is initialised once per process and shared by every AdPopcorn ad.
            if (!AdPopcornSSP.isInitialized(context)) {
                AdPopcornSSP.init(context);
            }

            interstitialAd = new AdPopcornSSPInterstitialAd(context);
            interstitialAd.setPlacementId(placementId);
            // Both listeners are attached before loadAd, so every callback from this load reaches
            // them.
            interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
                @Override
                public void OnInterstitialLoaded() {
                    is_loaded = true;
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialLoaded();
                    }
                }

                @Override
                public void OnInterstitialReceiveFailed(SSPErrorCode sspError) {
                    is_loaded = false;
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

            interstitialAd.setInterstitialShowEventCallbackListener(new IInterstitialShowEventCallbackListener() {
                @Override
                public void OnInterstitialOpened() {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialShown();
                    }
                }

                @Override
                public void OnInterstitialOpenFailed(SSPErrorCode sspError) {
                    sspError.getErrorMessage();
                    sspError.getErrorCode();
                    if (mInterstitialListener != null) {
                        // A failure to open is reported as UNSPECIFIED, which keeps it distinct
                        // from the NETWORK_NO_FILL used for load failures.
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                    }
                }

                @Override
                public void OnInterstitialClicked() {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialClicked();
                    }
                }

                @Override
                public void OnInterstitialClosed(int closeCode) {
                    // Cleared on close so the same ad cannot be shown again through
                    // showInterstitial.
                    is_loaded = false;
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialDismissed();
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void showInterstitial() {
        // Both the adapter's flag and the SDK's isLoaded must be true; otherwise NETWORK_NO_FILL
        // is reported at once.
        if (interstitialAd != null && is_loaded && interstitialAd.isLoaded()) {
            try {
                // showAd is posted to a main-looper Handler with a 150 ms delay, so it runs on the
                // UI thread after showInterstitial has returned. Exceptions while posting are
                // swallowed and no callback is sent.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Show the ad, unless onInvalidate has dropped it in the meantime.
                        if (interstitialAd != null) {
                            interstitialAd.showAd();
                        }
                    }
                }, 150);
            } catch (Exception e) {
            }
        } else {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        if (interstitialAd != null) {
            // Destroy the ad.
            interstitialAd.destroy();
            // Cleared after destroy, so a show still pending from showInterstitial finds null and
            // does nothing.
            interstitialAd = null;
        }
    }
}
