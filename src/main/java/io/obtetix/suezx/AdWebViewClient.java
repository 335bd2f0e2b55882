/*
 * Routes link taps and load errors from an ad WebView back to the ad that owns it. The mode given
 * at construction decides how target is read: mode 0 treats it as the banner itself, mode 1 as a
 * WebChromeHandler whose callback is the banner, and any other value as a WebChromeHandler whose
 * callback is the interstitial activity. Both shouldOverrideUrlLoading overloads apply the same
 * rule, so newer and older Android versions behave alike.
 */
package io.obtetix.suezx;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnenix.WebChromeHandler;

final public class AdWebViewClient extends WebViewClient {
    /**
     * Must match mode; a target of the wrong type makes the casts below throw ClassCastException.
     */
    public final Object target;
    public final int mode;

    public AdWebViewClient(Object t, int mode) {
        super();
        this.mode = mode;
        target = t;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    final public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 0: {
                String url = request.getUrl().toString();
                // The http prefix also matches https. Returning true after doOpenUrl keeps the
                // WebView from loading the link itself, while other schemes fall through to the
                // default handling.
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXBannerAd) target).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            case 1: {
                String url = request.getUrl().toString();
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXBannerAd) ((WebChromeHandler) target).callback).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            // Every mode other than 0 and 1, not just 2, takes the interstitial path.
            default: {
                String url = request.getUrl().toString();
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXInterstitialActivity) ((WebChromeHandler) target).callback).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        }
    }

    @Override
    @Deprecated
    final public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXBannerAd) target).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            case 1: {
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXBannerAd) ((WebChromeHandler) target).callback).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            default: {
                if (url.startsWith("http") || url.startsWith("market")) {
                    ((SuezXInterstitialActivity) ((WebChromeHandler) target).callback).doOpenUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only mode 0 reports the failure to the banner, as NETWORK_ERROR; in the other modes the
        // error goes only to the default handling.
        switch (mode) {
            case 0: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ((SuezXBannerAd) target).notifyAdFailed(SuezXError.NETWORK_ERROR);
                break;
            }
            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            }
        }
    }
}
