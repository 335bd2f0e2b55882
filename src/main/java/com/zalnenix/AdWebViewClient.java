/*
 * Drives the webView activity's WebView: it shows the loading view while a page loads, logs loaded
 * http(s) pages as Analytics screen views, and opens tapped links in another app. A link leaves
 * the WebView only when adClicked and pageLoaded are both true; AdTouchListener sets adClicked on
 * a finger lift, pageLoaded turns true 500 ms after onPageFinished, and onPageStarted clears both.
 */
package com.zalnenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

public final class AdWebViewClient extends WebViewClient {
    public final webView webView;
    public final Context context;
    public final Handler handler = new Handler();
    public AdWebViewClient(webView webview, Context context) { super(); this.webView = webview; this.context = context; }

    /**
     * Returning true stops the WebView from loading the URL; a null or unmatched URL returns false
     * and loads in place.
     */
    public final boolean shouldOpenExternal(String url) { if (url!=null)
    { final webView webview = this.webView;
		final Context context = this.context;
		// matches() must cover the whole string: any non-http URL qualifies, and an http(s) URL
		// qualifies unless it matches loading_match.
		if (webview.adClicked==true && webview.pageLoaded==true
				&& (url.matches("^https?://.*") == false
				|| (url.matches("^https?.*") == true
						&& url.matches(webview.getString(R.string.loading_match))==false)
			       )
		   ) {
			if(context != null) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A non-empty package from getBrowser pins the intent to that app; otherwise
                    // Android picks the handler.
                    String packageName = webview.getBrowser(url, context);
                    if (!packageName.isEmpty()) {
                        intent.setPackage(packageName);
                    }

                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.w("AdWebViewClient", Log.getStackTraceString(e));
                    }
                } catch (Exception e) { Toast.makeText(context, "Can't Open url.", Toast.LENGTH_SHORT).show(); }
			}

			// Reset even when context is null, so each further external open needs a new tap.
			webview.adClicked=false;
			return true;
		}
		}
        
		return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) { final webView webview = this.webView;
		if (webview.ClearHistory)
		{
            webview.web.clearHistory();
            webview.ClearHistory=false;
        }

        super.onPageFinished(view, url);
        // LoadingRunnable kind 1 hides the spinner and sets pageLoaded.
        handler.postDelayed(new LoadingRunnable(this, 1), 500);

        if (webview.mTracker != null && url.matches("^https?://.*"))
        {
            // Set screen name.
            webview.mTracker.setScreenName(url.replaceAll("^https?://",""));

            // Send a screen view.
            webview.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
	}

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {

        super.onPageStarted(view, url, bitmap);

        final webView webview = this.webView;
        final Handler handler = this.handler;
        if (handler != null) {
            // Cancels runnables left from the previous page, so a stale kind 1 cannot set
            // pageLoaded during this load.
            handler.removeCallbacksAndMessages(null);
        }

        webview.mloadingView.setVisibility(View.VISIBLE);
        // Hides the spinner after 10 s if the page never finishes, leaving pageLoaded false.
        handler.postDelayed(new LoadingRunnable(this, 0), 10 * 1000);
		
        webview.adClicked=false;
        webview.pageLoaded=false;
	}

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    { final webView webview = this.webView;
		// Only URLs matching failing_match with error ERROR_TIMEOUT or ERROR_HOST_LOOKUP blank
		// the page and offer to close it.
		if (failingUrl.matches(webview.getString(R.string.failing_match)) && (errorCode==ERROR_TIMEOUT || errorCode==ERROR_HOST_LOOKUP))
		{
            webview.web.loadUrl("about:blank");
			// The context must be an Activity; no dialog opens once it is finishing.
			if (!((Activity) this.context).isFinishing())
			{
			new AlertDialog.Builder(this.context)
	         .setTitle("ERROR").setMessage("Loading error. Please try it later.")
	         .setPositiveButton("CLOSE", new DialogOkListener(this)).show();
		    }
	 
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads share shouldOpenExternal, so every WebView version decides alike.
        return shouldOpenExternal(request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOpenExternal(url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        final String failingUrl = request.getUrl().toString();
        int errorCode = error.getErrorCode();
        String description = error.getDescription().toString();
        // Feeds the request-based callback into the four-argument form so the same filter applies.
        onReceivedError(view, errorCode, description, failingUrl);
    }
}
