package com.zalnenix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MarketClickListener implements View.OnClickListener {
    public final webView webView;
    public MarketClickListener(webView webview) { this.webView = webview; }

    @Override
    public final void onClick(View view)
    { final webView webview = this.webView;final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.blognawa.hottools&referrer=utm_source%3D"+webview.getString(R.string.id_prefix)+"%26utm_medium%3Dbanner"));
	
	// A missing store app or any other failure to start it is ignored.
	try {
		webview.startActivity(intent);
	} catch (Exception e) {
	}
}}
