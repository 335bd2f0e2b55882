/*
 * Adapts a banner view from an external ad SDK to the CustomEventBanner contract. loadBanner
 * requires an "appcode" server extra, builds a BannerAdView and attaches an AdListener that
 * forwards load, failure and click events to the stored banner listener. It then sets the client
 * id and starts the request. onPause and onResume pass lifecycle changes to the view, and
 * onInvalidate detaches and destroys it and clears the field that the load callback checks.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdfitBannerAdapter extends CustomEventBanner {

    private BannerAdView adView;
    private CustomEventBannerListener mBannerListener;

    private final String TAG = "Adfit";

    /**
     * Only checks that "appcode" maps to a non-null value; a null map throws here, and
     * loadBanner's catch reports that as ADAPTER_CONFIGURATION_ERROR.
     */
    private boolean serverExtrasAreValid(Map<String, String> serverExtras)
    {
        return serverExtras.get("appcode") != null;
    }

    /**
     * Walks up the parent chain and returns the first visibility that is not VISIBLE. It returns
     * VISIBLE when every ViewGroup ancestor is visible or the chain ends at a null or
     * non-ViewGroup parent. Example: a view inside a visible layout that sits inside a GONE
     * container returns GONE.
     */
    public int getParentVisibility(View view) {
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup)) return View.VISIBLE;
        int visibility = ((ViewGroup)view.getParent()).getVisibility();
        if (visibility == View.VISIBLE) {
            return getParentVisibility((View)view.getParent());

        }
        return visibility;
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // Stored before the try so every failure path below, including the catch, can report
        // through it.
        mBannerListener = customEventBannerListener;
        try {
            if (serverExtrasAreValid(serverExtras)) {
                String clientId = serverExtras.get("appcode");
                adView = new BannerAdView(context);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // adView is null here if onInvalidate ran before the SDK delivered the
                        // load, and that case is reported as no fill instead of passing a null
                        // view on.
                        if (mBannerListener != null) {
                            if(adView != null) {
                                mBannerListener.onBannerLoaded(adView);
                            } else {
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        if (mBannerListener != null) {
                            // The SDK's int error code is not inspected, and every failure maps to
                            // NETWORK_NO_FILL.
                            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (mBannerListener != null) {
                            mBannerListener.onBannerClicked();
                        }
                    }
                });

                // The listener and client id are set before loadAd, so callbacks from this request
                // reach the listener.
                adView.setClientId(clientId);
                adView.loadAd();
            }
            else
            {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }
        } catch (Exception e) {
            if (mBannerListener != null)
            {
                mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    public void onInvalidate() {
        if (adView != null)
        {
            // The view is detached from its parent before being destroyed. Nulling the field makes
            // later onPause and onResume calls no-ops.
            Views.removeFromParent(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
