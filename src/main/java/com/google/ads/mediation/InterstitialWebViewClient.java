package com.google.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;

/**
 * Kind 1 is the client of the ad's own WebView: the first finished page marks the ad loaded and
 * reports it once, a page error before that reports a failed load, and once loaded, any main-frame
 * navigation leaves the ad and counts as a click. Kind 2 is the client of a pop-up window opened
 * from the ad (InterstitialWebChromeClient): the first URL it gets is the click.
 */
public final class InterstitialWebViewClient extends WebViewClient {
    public final AdmobWVInterstitial ad;
    public final Context context;
    public final int kind;
    private boolean failed = false;
    private boolean opened = false;
    public InterstitialWebViewClient(AdmobWVInterstitial ad, Context context, int kind) { super(); this.ad = ad; this.context = context; this.kind = kind; }

    /** Opens the URL outside with ACTION_VIEW and reports the click; true means the WebView must not load it. */
    public final boolean shouldOpenExternal(final WebView view, String url) { switch (kind) {
        case 1: {
        // Redirects while the ad is still loading stay in place.
        if (!ad.mLoaded) {
            return false;
        }
        break; }
        default: {
        // window.open() without a URL starts the pop-up on about:blank before it sets its location.
        if (url.startsWith("about:")) {
            return false;
        }
        break; }
    }
        if (opened) {
            return true;
        }
        opened = true;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
        // onClicked destroys the ad's WebView, which must not happen inside that WebView's own
        // callback, so the click is reported from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kind != 1) {
                    view.destroy();
                }
                ad.onClicked();
            }
        });
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Sub-frames (the iframe content) navigate inside the ad.
        if (kind == 1 && !request.isForMainFrame()) {
            return false;
        }
        return shouldOpenExternal(view, request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOpenExternal(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A pop-up's first navigation may start without passing through shouldOverrideUrlLoading.
        if (kind != 1 && shouldOpenExternal(view, url)) {
            view.stopLoading();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (kind == 1 && !failed && !ad.mLoaded) {
            ad.mLoaded = true;
            if (ad.mInterstitialListener != null) {
                ad.mInterstitialListener.onAdLoaded();
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Main-frame errors only (the newer overload forwards those here). WebView still calls
        // onPageFinished after an error, so the failed flag keeps the ad from counting as loaded.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (kind == 1 && !failed && !ad.mLoaded) {
            failed = true;
            if (ad.mInterstitialListener != null) {
                ad.mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        }
    }
}
