// Stand-in for what the Unity SCAR adapter's banner, interstitial and rewarded ads share (not
// served here): loadAd answers on the main thread as a network with no fill, unless fill is set; a
// filled load marks the ad loaded.
package com.unity3d.scar.adapter.common.scarads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class ScarAd {
    public static boolean fill = false;
    public boolean loaded;

    public void loadAd(IScarLoadListener listener) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
            }
        });
    }
}
