/*
 * Delayed job posted by AdWebViewClient that hides the loading view; kind 0 is the 10 s timeout
 * from onPageStarted, and any other kind comes from onPageFinished.
 */
package com.zalnenix;

import android.view.View;

public final class LoadingRunnable implements Runnable {
    public final AdWebViewClient client;
    public final int kind;
    public LoadingRunnable(AdWebViewClient adwebviewclient, int kind) { this.kind = kind; this.client = adwebviewclient; }

    @Override
    public final void run() { switch (this.kind) {
        case 0: {
        final AdWebViewClient adwebviewclient = this.client;
		adwebviewclient.webView.mloadingView.setVisibility(View.GONE);
        return;
    }
        default: {
        final AdWebViewClient adwebviewclient = this.client;

		adwebviewclient.webView.mloadingView.setVisibility(View.GONE);
        // Only this path enables external link opening in shouldOpenExternal.
        adwebviewclient.webView.pageLoaded = true;
        return;
    }
    }}

}
