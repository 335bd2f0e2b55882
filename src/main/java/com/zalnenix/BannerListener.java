/*
 * Handles MoPub banner events for the webView activity, falling back to an AdFit banner until a
 * MoPub banner has loaded once. A load sets mopubOK, hides the adView container and destroys any
 * AdFit view; a failure while mopubOK is still false builds a fresh AdFit banner.
 */
package com.zalnenix;

import android.view.View;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public final class BannerListener implements MoPubView.BannerAdListener {
    public final webView webView;
    public BannerListener(webView webview) { this.webView = webview; }

    @Override
    public final void onBannerClicked(MoPubView mopubview) { }

    @Override
    public final void onBannerCollapsed(MoPubView mopubview) { }

    @Override
    public final void onBannerExpanded(MoPubView mopubview) { }

    @Override
    public final void onBannerFailed(MoPubView mopubview, MoPubErrorCode mopuberrorcode) {
        final webView webview = this.webView;
		mopuberrorcode.toString();

        if (webview.mopubOK == false){
		// An empty adfit_bid disables the fallback.
		if (!webview.getString(R.string.adfit_bid).isEmpty())
		{
            // Any earlier fallback is destroyed before the field is replaced; errors from destroy
            // are ignored.
            try { if (webview.adfitAdView!=null) { webview.adfitAdView.destroy(); } } catch (Exception e){}

            webview.adfitAdView = new BannerAdView(webview);
            // Without a container the AdFit view is still loaded but never attached.
            if (webview.adView!=null)
            {
                webview.adView.setVisibility(View.VISIBLE);
                webview.adView.addView(webview.adfitAdView);
            }

            webview.adfitAdView.setAdListener(new AdfitBannerListener(4));
            webview.adfitAdView.setClientId(webview.getString(R.string.adfit_bid));
            webview.adfitAdView.loadAd();
        }
		}
    }

@Override
public final void onBannerLoaded(MoPubView mopubview)
{
    final webView webview = this.webView;
		// Once true, later MoPub failures no longer trigger the fallback.
		webview.mopubOK=true;
		if (webview.adView!=null)
		{
            webview.adView.setVisibility(View.GONE);
        }
		if (webview.adfitAdView!=null)
		{
            webview.adfitAdView.destroy();
			webview.adfitAdView=null;
        }
}
}
