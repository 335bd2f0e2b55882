package com.google.ads.mediation;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Pop-up windows of the loaded ad (window.open, target=_blank, which the iframe sandbox allows)
 * are clicks: the new window gets an InterstitialWebViewClient of kind 2, which opens its URL
 * outside and reports the click. A pop-up without a user gesture is refused unless the request's
 * popup parameter (mPopup) is "1". Only kind 1 exists.
 */
public final class InterstitialWebChromeClient extends WebChromeClient {
    public final AdmobWVInterstitial ad;
    public final Context context;
    public final int kind;
    public InterstitialWebChromeClient(AdmobWVInterstitial ad, Context context, int kind) { super(); this.ad = ad; this.context = context; this.kind = kind; }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (!ad.mLoaded || (!isUserGesture && !"1".equals(ad.mPopup))) {
            return false;
        }
        WebView newWebView = new WebView(context);
        newWebView.setWebViewClient(new InterstitialWebViewClient(ad, context, 2));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
