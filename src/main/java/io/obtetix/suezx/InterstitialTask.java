/*
 * Runs one interstitial step chosen by mode: 0 fetches the ad response, and any other value opens
 * SuezXInterstitialActivity. Outcomes go through static notify methods and the static response
 * field of SuezXInterstitialAd.
 */
package io.obtetix.suezx;

import android.content.Intent;

final public class InterstitialTask implements Runnable {
    public final SuezXInterstitialAd ad;
    public final int mode;

    public InterstitialTask(SuezXInterstitialAd ad, int mode) {
        this.mode = mode;
        this.ad = ad;
    }

    @Override
    final public void run() {
        switch (mode) {
            case 0:
                String url = ad.createRequestUrl();
                // If SuezXUtils.NVL is true for either id, the request is skipped and INVALID_ID
                // is reported.
                if (SuezXUtils.NVL(ad.publisherId) || SuezXUtils.NVL(ad.inventoryId)) {
                    SuezXInterstitialAd.notifyAdFailed(SuezXError.INVALID_ID);
                } else {
                    SuezXInterstitialAd.response = ad.getResponse(url);
                }
                break;
            default:
                try {
                    final Intent intent = new Intent(ad.activity, SuezXInterstitialActivity.class);
                    // NEW_TASK lets the start succeed from a non-Activity context, and
                    // REORDER_TO_FRONT brings an existing instance forward instead of stacking
                    // another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ad.activity.startActivity(intent);
                    SuezXInterstitialAd.notifyAdShown();
                } catch (Exception e) {
                    SuezXInterstitialAd.notifyAdFailed(SuezXError.INTERSTITIAL_SHOW_ERROR);
                }
                break;
        }
    }
}
