// Stand-in for the Kakao AdFit SDK's BannerAdView (not served here): only the members this app calls.
// A load answers as a network with no fill (asynchronously, on the main looper) unless fill is set.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends View {
    /** Set by a test to make the next loads succeed. */
    public static boolean fill = false;
    /** Error code reported to onAdFailed when there is no ad. */
    public static final int NO_AD = 302;

    private AdListener adListener;
    private String clientId;
    private boolean paused = false;
    private boolean destroyed = false;

    public BannerAdView(Context context) { super(context); }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final AdListener listener = adListener;
                if (destroyed || listener == null) {
                    return;
                }
                // Without a client id there is nothing to ask for.
                if (filled && clientId != null && !clientId.isEmpty()) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(NO_AD);
                }
            }
        });
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    /** Drops the listener; pending load results are not reported. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
