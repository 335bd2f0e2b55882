// Stand-in for the Unity SCAR adapter's v2100 ScarBannerAd (not served here): loadAd
// answers on the main thread as a network with no fill, unless fill is set; a filled load marks
// the ad loaded.
package com.unity3d.scar.adapter.v2100.scarads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

public class ScarBannerAd {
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
                listener.onAdFailedToLoad(3, "No fill.");
            }
        });
    }
}
