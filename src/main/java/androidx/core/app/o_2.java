package androidx.core.app;

import androidx.core.provider.k_2;

import io.obtetix.suezx.SuezXBannerAd;
import io.obtetix.suezx.SuezXError;
import io.obtetix.suezx.SuezXUtils;

/**
 * Kind 14 renders response b into SuezXBannerAd a's WebView and reports the banner loaded; kind 3
 * hands result b to the reply callback a.
 */
public final class o_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public o_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    public o_2(int kind, Object a, Object b, boolean flag) {
        this(kind, a, b);
    }

    @Override
    public final void run() { switch (kind) {
        case 14: {
        SuezXBannerAd banner = (SuezXBannerAd) a;
        String response = (String) b;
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
        ((k_2) a).accept(b);
        return;
        }
    }}
}
