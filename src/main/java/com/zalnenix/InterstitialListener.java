/*
 * MoPub interstitial listener for the webView activity that reacts only to dismissal and failure,
 * through interDone on the shared Applications object.
 */
package com.zalnenix;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    public final webView webView;
    public InterstitialListener(webView webview) { this.webView = webview; }

    @Override
    public final void onInterstitialDismissed(MoPubInterstitial mopubinterstitial) { final webView webview = this.webView;
        // Dismissal closes the activity only when interDone is 2; otherwise the user stays on the
        // page.
        if (webview.application.interDone==2){
            webview.finish();
        }
    }

    @Override
    public final void onInterstitialFailed(MoPubInterstitial mopubinterstitial, MoPubErrorCode mopuberrorcode) {
        final webView webview = this.webView;
        // Marking 1 also ends DelayedAction's polling loop on the intro screen.
        webview.application.interDone=1;
        mopuberrorcode.toString();
    }

    @Override
    public final void onInterstitialClicked(MoPubInterstitial mopubinterstitial) { }

    @Override
    public final void onInterstitialLoaded(MoPubInterstitial mopubinterstitial) { }

    @Override
    public final void onInterstitialShown(MoPubInterstitial mopubinterstitial) { }
}
