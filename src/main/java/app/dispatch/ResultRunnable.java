package app.dispatch;

import androidx.core.provider.k_2;

import io.obtetix.suezx.SuezXBannerAd;
import io.obtetix.suezx.SuezXError;
import io.obtetix.suezx.SuezXUtils;

/**
 * Kind 14 renders the response (result) into the WebView of the SuezXBannerAd (target) and reports
 * the banner loaded; kind 3 hands the result to the reply callback (target).
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object result;

    public ResultRunnable(int kind, Object target, Object result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    public ResultRunnable(int kind, Object target, Object result, boolean flag) {
        this(kind, target, result);
    }

    @Override
    public final void run() { switch (kind) {
        case 14: {
        SuezXBannerAd banner = (SuezXBannerAd) target;
        String response = (String) result;
        // As SuezXInterstitialActivity.renderAd: JSON carries the markup in "html", anything else
        // is the markup itself; a failure to render reports INTERNAL_ERROR instead of loaded.
        try {
            String html = response.startsWith("{") ? SuezXUtils.parseJson(response).getHtml() : response;
            banner.bannerWebView.loadDataWithBaseURL(SuezXBannerAd.BASE_URL, html, "text/html", "utf-8", null);
        } catch (Exception e) {
            banner.notifyAdFailed(SuezXError.INTERNAL_ERROR);
            return;
        }
        banner.notifyAdLoaded();
        return;
        }
        default: {
        ((k_2) target).accept(result);
        return;
        }
    }}
}
