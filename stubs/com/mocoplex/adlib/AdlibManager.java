// Stand-in for the Adlib SDK's AdlibManager (not served here): only the members this app calls.
// Ads answer as a network with no fill (asynchronously, on the main looper) unless fill is set:
// the full interstitial reports DID_ERROR to its handler, the banner shows the backfill view in
// the container and reports DID_ERROR to the ads handler.
package com.mocoplex.adlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdlibManager {
    /** Set by a test to make the next loads succeed. */
    public static boolean fill = false;

    /** Message codes (Message.what). */
    public static final int DID_SUCCEED = 1;
    public static final int DID_ERROR = 2;
    public static final int INTERSTITIAL_CLOSED = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adlibKey;
    private Activity activity;
    private View backfillView;
    private Handler adsHandler;
    private AdlibAdViewContainer container;
    private boolean paused = false;
    private boolean destroyed = false;

    /**
     * The key is stored but never read, so loads answer only by fill; the Adlib SDK uses it to
     * request ads.
     */
    public AdlibManager(String adlibKey) { this.adlibKey = adlibKey; }

    public void onCreate(Activity activity) { this.activity = activity; }

    public void setAdlibKey(String adlibKey) { this.adlibKey = adlibKey; }

    /** The full interstitial's result goes to the handler: DID_SUCCEED when shown, DID_ERROR when none. */
    public void loadFullInterstitialAd(Context context, final Handler handler) {
        final boolean filled = fill;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && handler != null) {
                    handler.sendEmptyMessage(filled ? DID_SUCCEED : DID_ERROR);
                }
            }
        });
    }

    public void setBannerBackfillView(View view) { this.backfillView = view; }

    public void setAdsHandler(Handler handler) { this.adsHandler = handler; }

    /** Starts the banner in the container; with no fill its place is taken by the backfill view. */
    public void bindAdsContainer(final AdlibAdViewContainer adsContainer) {
        this.container = adsContainer;
        final boolean filled = fill;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || container != adsContainer) {
                    return;
                }
                if (!filled && backfillView != null && backfillView.getParent() == null) {
                    adsContainer.addView(backfillView);
                }
                if (adsHandler != null) {
                    adsHandler.sendEmptyMessage(filled ? DID_SUCCEED : DID_ERROR);
                }
            }
        });
    }

    public void onPause(Activity activity) { paused = true; }

    public void onResume(Activity activity) { paused = false; }

    /** Empties the container and drops the handlers; pending results are not reported. */
    public void onDestroy(Activity activity) {
        destroyed = true;
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        adsHandler = null;
        this.activity = null;
    }
}
