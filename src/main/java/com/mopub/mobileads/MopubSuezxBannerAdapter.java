/*
 * Loads a banner through SuezXBannerAd, with the adapter itself registered as the SDK's banner
 * listener. loadBanner requires "pi" and "ii" server extras, reads an optional height "h" (default
 * 50) and an optional Wi-Fi requirement, then configures the view with auto refresh off and calls
 * loadAd. The SDK callbacks forward load, failure and click events to the stored listener, and
 * close events are ignored. onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.mopub.common.util.Views;

import io.obtetix.suezx.SuezXBannerAd;
import io.obtetix.suezx.SuezXError;

import java.util.Map;

public class MopubSuezxBannerAdapter extends CustomEventBanner implements SuezXBannerAd.SuezXBannerListener {
    private SuezXBannerAd bannerAdView;
    private final static String TAG = "SUEZ-X";
    private CustomEventBannerListener mBannerListener;

    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        // Both the publisher id and the inventory id must map to non-null values; if either is
        // missing, loadBanner reports ADAPTER_CONFIGURATION_ERROR.
        return serverExtras.get("pi") != null && serverExtras.get("ii") != null;
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;

        try {
            if (!serverExtrasAreValid(serverExtras)) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                return;
            }

            String publisherId = serverExtras.get("pi");
            String inventoryId = serverExtras.get("ii");
            // The value is tested for null, so a key mapped to null also yields 50. A non-numeric
            // value throws and is reported as NETWORK_NO_FILL by the outer catch.
            int height = serverExtras.get("h") == null ? 50 : Integer.parseInt(serverExtras.get("h"));

            // wifi 옵션이 켜져 있고 wifi가 비활성화된 경우 리턴
            try {
                // Errors during the Wi-Fi lookup are swallowed and the load goes ahead.
                if (serverExtras.containsKey("wifi") && "1".equals(serverExtras.get("wifi"))) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                        if (mBannerListener != null) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
            }

            bannerAdView = new SuezXBannerAd(context);
            // The listener is set before loadAd, so the adapter's callbacks receive the result of
            // this request.
            bannerAdView.setBannerListener(this);
            bannerAdView.setPublisherId(publisherId);
            bannerAdView.setInventoryId(inventoryId);

            // The raw height is passed through unchanged, with no mapping to fixed sizes.
            bannerAdView.setAdHeight(height);
            bannerAdView.setAutoRefresh(false);
            bannerAdView.loadAd();
        } catch (Exception e) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        try {
            if (bannerAdView != null) {
                Views.removeFromParent(bannerAdView);
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            bannerAdView = null;
        }
    }

    @Override
    public void onBannerLoaded() {
        if (mBannerListener != null) {
            try {
                // An exception thrown by the mediation listener while taking the view is turned
                // into INTERNAL_ERROR.
                mBannerListener.onBannerLoaded(bannerAdView);
            } catch (Exception e) {
                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }

        }
    }

    @Override
    public void onBannerFailed(SuezXError error) {
        error.toString();
        if (mBannerListener != null) {
            // Every SuezXError is reported as NETWORK_NO_FILL.
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onBannerClicked() {
        if (mBannerListener != null) {
            mBannerListener.onBannerClicked();
        }
    }

    /**
     * Close events are not forwarded to the mediation listener.
     */
    @Override
    public void onBannerClosed() {
    }
}
