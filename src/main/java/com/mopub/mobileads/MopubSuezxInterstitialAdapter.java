/*
 * Loads and shows a full-screen SuezXInterstitialAd, with the adapter itself as the SDK's
 * listener. loadInterstitial requires "pi" and "ii" server extras, builds the ad from the context,
 * sets both ids and starts the request. The load callback sets is_loaded, which showInterstitial
 * requires, and dismissal or failure resets it. The remaining callbacks forward directly to the
 * stored listener, and onInvalidate clears the reference.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import io.obtetix.suezx.SuezXError;
import io.obtetix.suezx.SuezXInterstitialAd;

import java.util.Map;

public class MopubSuezxInterstitialAdapter extends CustomEventInterstitial
        implements SuezXInterstitialAd.SuezXInterstitialListener {
    private final static String TAG = "SUEZ-X";
    private SuezXInterstitialAd mAdInter = null;

    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * True between onInterstitialLoaded and the next dismissal or failure callback.
     */
    private boolean is_loaded = false;

    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.get("pi") != null && serverExtras.get("ii") != null;
    }

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        try {
            if (!serverExtrasAreValid(serverExtras)) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            String publisherId = serverExtras.get("pi");
            String inventoryId = serverExtras.get("ii");

            // The constructor needs an Activity. A context that is not one throws
            // ClassCastException, which the catch below reports as NETWORK_NO_FILL.
            mAdInter = new SuezXInterstitialAd((Activity) context);
            mAdInter.setInterstitialListener(this);
            mAdInter.setPublisherId(publisherId);
            mAdInter.setInventoryId(inventoryId);

            mAdInter.loadAd();
        } catch (Exception e) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void showInterstitial() {

        // Showing requires a completed load. Exceptions from showAd are swallowed and no callback
        // is sent.
        if (mAdInter != null && is_loaded) {
            try {
                mAdInter.showAd();
            } catch (Exception e) {

            }
        } else {
            // Failure is reported only when an ad object exists, so after onInvalidate nothing is
            // reported.
            if (mAdInter != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        mAdInter = null;
    }

    @Override
    public void onInterstitialLoaded() {
        is_loaded = true;
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onInterstitialDismissed() {
        is_loaded = false;
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void onInterstitialFailed(SuezXError error) {
        // Reset so that a later showInterstitial reports failure instead of showing.
        is_loaded = false;
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onInterstitialClicked() {
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onInterstitialShown() {
        mInterstitialListener.onInterstitialShown();
    }
}
