/*
 * Loads a banner through AdPopcornSSPBannerAd for the mediation layer. loadBanner requires a "pid"
 * server extra, uses "h" to choose the ad size, and fails with no fill when "wifi" is "1" and
 * Wi-Fi is not enabled. It then initialises the SDK if needed, configures the view, registers
 * callbacks that forward to the stored listener, and calls loadAd. onPause and onResume forward to
 * the view, and onInvalidate tears it down and clears the field.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.mopub.common.util.Views;

import java.util.HashMap;
import java.util.Map;

public class MopubAdpopcornSSPBannerAdapter extends CustomEventBanner {
    private final String TAG = "AdpopcornSSPB";

    /**
     * Set in loadBanner and cleared by onInvalidate. The success callback reads it, so a teardown
     * before the load is delivered yields INTERNAL_ERROR rather than a null view.
     */
    private AdPopcornSSPBannerAd bannerAdView;

    private CustomEventBannerListener mBannerListener;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;
        try {
            // Only the key's presence is tested, so a "pid" key mapped to null passes this check.
            if (!serverExtras.containsKey("pid")) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                return;
            }

            String placementId = serverExtras.get("pid");
            // Defaults to 50 when "h" is absent. A non-numeric value throws NumberFormatException,
            // which the outer catch reports as NETWORK_NO_FILL.
            int height = !serverExtras.containsKey("h") ? 50 : Integer.valueOf(serverExtras.get("h"));

            // wifi 옵션이 켜져 있고 wifi가 비활성화된 경우 리턴
            try {
                // The check runs only when "wifi" is exactly "1". Exceptions inside it are
                // swallowed, so the load goes ahead.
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

            // The SDK is initialised once per process and shared by every AdPopcorn ad.
            if (!AdPopcornSSP.isInitialized(context)) {
                AdPopcornSSP.init(context);
            }

            bannerAdView = new AdPopcornSSPBannerAd(context);
            bannerAdView.setPlacementId(placementId);

            // Only 100 and 250 select larger sizes. Any other height, including the default 50,
            // gets 320x50; for example, "h" of "90" gives BANNER_320x50.
            switch (height) {
                case 100:
                    bannerAdView.setAdSize(AdSize.BANNER_320x100);
                    break;
                case 250:
                    bannerAdView.setAdSize(AdSize.BANNER_300x250);
                    break;
                default:
                    bannerAdView.setAdSize(AdSize.BANNER_320x50);
                    break;
            }

            bannerAdView.setRefreshTime(-1);

            bannerAdView.setBannerAnimType(BannerAnimType.NONE);
            bannerAdView.setAutoBgColor(false);

            // Listener 등록
            bannerAdView.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                @Override
                public void OnBannerAdReceiveSuccess() {

                    if (mBannerListener != null) {
                        try {
                            if (bannerAdView != null) {
                                bannerAdView.getCurrentNetwork();
                                // Handing the view to onBannerLoaded lets the mediation layer
                                // place it, and any exception here becomes INTERNAL_ERROR.
                                mBannerListener.onBannerLoaded(bannerAdView);
                            } else {
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                            }
                        } catch (Exception e) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }
                }

                @Override
                public void OnBannerAdReceiveFailed(SSPErrorCode sspError) {
                    sspError.getErrorCode();
                    sspError.getErrorMessage();
                    if (mBannerListener != null) {
                        // Every SSPErrorCode is reported as NETWORK_NO_FILL.
                        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void OnBannerAdClicked() {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerClicked();
                    }
                }
            });
            // These key/value pairs are handed to the SDK through setMediationExtras before
            // loadAd, so they apply to this request.
            HashMap<String, Object> mediationExtras = new HashMap<String, Object>();
            mediationExtras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", false);
            mediationExtras.put("CAULY_RELOAD_INTERVAL", 120);
            mediationExtras.put("CAULY_THREAD_PRIORITY", 10);
            bannerAdView.setMediationExtras(mediationExtras);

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
                // Steps run in order: detach, pause, stop. The process-wide SDK stays up for the
                // other AdPopcorn ads. The field is cleared even if one of them throws.
                bannerAdView.onPause();
                bannerAdView.stopAd();
                bannerAdView = null;
            }
        } catch (Exception e) {
            bannerAdView = null;
        }
    }

    @Override
    public void onPause() {
        // Becomes a no-op once onInvalidate has cleared the view.
        if (bannerAdView != null) {
            bannerAdView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.onResume();
        }
    }
}
