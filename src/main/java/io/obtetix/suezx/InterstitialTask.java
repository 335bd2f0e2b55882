package io.obtetix.suezx;

import android.content.Intent;

/**
 * Mode 0 fetches the ad markup into the static response. Any other mode launches the interstitial
 * activity.
 */
final public class InterstitialTask implements Runnable {
    private static final int LOG_MAX_LENGTH = 4000;

    public final SuezXInterstitialAd ad;
    public final int mode;

    public InterstitialTask(SuezXInterstitialAd a, int mode) {
        this.mode = mode;
        this.ad = a;
    }

    @Override
    final public void run() {
        switch (mode) {
            case 0:
                String url = ad.createRequestUrl();
                // If SuezXUtils.NVL flags either id, INVALID_ID is reported and no request is
                // sent.
                if (SuezXUtils.NVL(ad.publisherId) || SuezXUtils.NVL(ad.inventoryId)) {
                    SuezXInterstitialAd.notifyAdFailed(SuezXError.INVALID_ID);
                } else {
                    SuezXInterstitialAd.response = ad.getResponse(url);
                    int len = SuezXInterstitialAd.response.length();
                    if (len > LOG_MAX_LENGTH) { // long html is split into chunks
                        for (int i = 0; i < len; i += LOG_MAX_LENGTH) {
                            int n = Math.min(i + LOG_MAX_LENGTH, len);
                            SuezXInterstitialAd.response.substring(i, n);
                        }
                    }
                }
                break;
            default:
                try {
                    final Intent intent = new Intent(ad.activity, SuezXInterstitialActivity.class);
                    // NEW_TASK allows starting from a non-activity context. REORDER_TO_FRONT
                    // brings an existing instance forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ad.activity.startActivity(intent);
                    // Shown is reported once startActivity returns. A launch exception reports
                    // INTERSTITIAL_SHOW_ERROR instead.
                    SuezXInterstitialAd.notifyAdShown();
                } catch (Exception e) {
                    SuezXInterstitialAd.notifyAdFailed(SuezXError.INTERSTITIAL_SHOW_ERROR);
                }
                break;
        }
    }
}
