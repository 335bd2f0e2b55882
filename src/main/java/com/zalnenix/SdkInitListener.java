/*
 * MoPub SDK initialization callback: once the SDK is ready it calls loadMopub on the webView
 * activity, then, if a banner view exists, sets its ad unit and listener and starts a load.
 */
package com.zalnenix;

import com.mopub.common.SdkInitializationListener;

public final class SdkInitListener implements SdkInitializationListener {
    public final webView webView;
    public SdkInitListener(webView webview) { this.webView = webview; }

    @Override
    public final void onInitializationFinished() {
        final webView webview = this.webView;
		webview.loadMopub();

        if (webview.moPubView !=null)
        {
            webview.moPubView.setAdUnitId(webview.getString(R.string.mopub_banner_id));
            webview.moPubView.setBannerAdListener(webview.mBannerAdListener);
            webview.moPubView.loadAd();
        }
	}
}
