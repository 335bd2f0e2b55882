/*
 * Handles page events for the interstitial activity's WebView. http, https and market links are
 * handed to the activity instead of loading in place. A load error reports NETWORK_ERROR to the
 * static interstitial listener and tears the activity down, and a finished page makes the view
 * visible.
 */
package io.obtetix.suezx;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final public class InterstitialWebViewClient extends WebViewClient {
    public final SuezXInterstitialActivity activity;

    public InterstitialWebViewClient(SuezXInterstitialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    final public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("market")) {
            activity.doOpenUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    final public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("http") || url.startsWith("market")) {
            activity.doOpenUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    final public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SuezXInterstitialAd.SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
        // The listener is a static field that may be unset, so the failure is reported only when
        // one is registered; the activity is torn down either way.
        if (listener != null) {
            listener.onInterstitialFailed(SuezXError.NETWORK_ERROR);
        }
        activity.onDestroy();   // kill the interstitial ad
    }

    @Override
    final public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Makes the web view visible once a page has loaded.
        view.setVisibility(View.VISIBLE);
    }
}
