// Stand-in for the MoPub SDK's MoPubView (not served here): only the members this app calls.
// A load answers as a network with no fill (asynchronously, on the main looper) unless fill is set.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    /** Set by a test to make the next loads succeed. */
    public static boolean fill = false;

    private String adUnitId;
    private BannerAdListener bannerAdListener;
    private boolean destroyed = false;

    public MoPubView(Context context) { super(context); }

    public MoPubView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setBannerAdListener(BannerAdListener listener) { this.bannerAdListener = listener; }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final BannerAdListener listener = bannerAdListener;
                if (destroyed || listener == null) {
                    return;
                }
                // Whatever ad unit id was set, the load answers the same: adUnitId is stored but
                // never read here, while the MoPub SDK requests an ad for that unit.
                if (filled) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    /** Drops the listener and content; pending load results are not reported. */
    public void destroy() {
        destroyed = true;
        bannerAdListener = null;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }
}
