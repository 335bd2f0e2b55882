// Stand-in for the AdPopcorn SSP SDK's AdPopcornSSPBannerAd (not served here): only the members this app calls. It keeps
// what it is given and answers a load as a network with no fill (asynchronously), unless a test sets fill;
// stopAd drops an answer not yet given.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPBannerAd extends FrameLayout {
    public static boolean fill = false;

    public String placementId;
    public AdSize adSize;
    public int refreshTime;
    public BannerAnimType bannerAnimType;
    public boolean autoBgColor;
    public IBannerEventCallbackListener listener;
    public HashMap<String, Object> mediationExtras;
    public String currentNetwork;
    public boolean paused;
    public boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setRefreshTime(int refreshTime) { this.refreshTime = refreshTime; }

    public void setBannerAnimType(BannerAnimType bannerAnimType) { this.bannerAnimType = bannerAnimType; }

    public void setAutoBgColor(boolean autoBgColor) { this.autoBgColor = autoBgColor; }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) { this.listener = listener; }

    public void setMediationExtras(HashMap<String, Object> mediationExtras) { this.mediationExtras = mediationExtras; }

    public String getCurrentNetwork() { return currentNetwork; }

    public void loadAd() {
        final boolean filled = fill;
        stopped = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The stand-in itself is the network that served a filled load.
                currentNetwork = filled ? "AdPopcornSSP" : null;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.OnBannerAdReceiveSuccess();
                } else {
                    listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                }
            }
        });
    }

    public void onPause() { paused = true; }

    public void onResume() { paused = false; }

    public void stopAd() { stopped = true; handler.removeCallbacksAndMessages(null); }
}
