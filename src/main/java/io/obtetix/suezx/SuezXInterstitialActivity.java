/*
 * Hosts a full-screen, portrait interstitial ad in a WebView built in onCreate, reading the ad
 * markup and settings from static fields of SuezXInterstitialAd. renderAd loads the stored
 * response as HTML against BASE_URL, either directly when it starts with "<" or through parseJson
 * when it starts with "{". Page-driven actions come back through the JavaScript interface and web
 * view client, opening clicked URLs via doOpenUrl and closing via endAnimation. onDestroy detaches
 * and destroys the WebView and resets the shared ad state to IDLE so another load can start.
 */
package io.obtetix.suezx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zalnenix.WebChromeHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class SuezXInterstitialActivity extends Activity {
	static final String TAG = SuezXInterstitialActivity.class.getSimpleName();
	/**
	 * Page origin passed to loadDataWithBaseURL, so relative links and scripts in the ad markup
	 * resolve against it.
	 */
	private static final String BASE_URL = "https://ad.sdk.example";

	/**
	 * Reflection handles for a layer-type setter and its software-layer constant; setLayer does
	 * nothing unless both are non-null.
	 */
	@SuppressLint("NewApi")
	static private Method mWebView_SetLayerType;
	private static Field mWebView_LAYER_TYPE_SOFTWARE;

	private WebView interstitialWebView;
	private boolean bDebug = false;
	private RelativeLayout mLayout;

	@SuppressLint("SetJavaScriptEnabled")
	private WebView createWebView(Context context) {
		WebView webView = new SafeWebView(context, 1);
		/************ Configure Webview ************/
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setDomStorageEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		if (SuezXInterstitialAd.usesCache) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setDrawingCacheEnabled(true);
			settings.setAppCacheEnabled(true);
		} else {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearCache(true);

			webView.setDrawingCacheEnabled(false);
			settings.setAppCacheEnabled(false);
		}

		// Exposes SuezXInterstitialWebInterface to page script under SuezXUtils.WEBVIEW_NAME,
		// which is how the ad asks to close.
		webView.addJavascriptInterface(new SuezXInterstitialWebInterface(this), SuezXUtils.WEBVIEW_NAME);
		webView.setBackgroundColor(Color.BLACK);
		webView.setWebViewClient(new InterstitialWebViewClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this, 2));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		return webView;
	}

	/**
	 * Reports the click before launching, so the listener hears it even when no activity can open
	 * the URL; any launch failure is swallowed.
	 */
	final void doOpenUrl(String url) {
		SuezXInterstitialAd.SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialClicked();
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// An empty result leaves the intent unrestricted so the system picks the handler;
			// otherwise the first browsable match is used.
			String browser = getBrowser(url);
			if (!("").equals(browser)) {
				intent.setPackage(browser);
			}
			startActivity(intent);

		} catch (Exception e) {
		}
	}

	/**
	 * Converts dp to pixels by truncation; for example 50 dp at density 2.75 gives 137.5, which
	 * becomes 137.
	 */
	private int getDensityPixel(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}

	@SuppressLint("NewApi")
	private void renderAd() {
		if (SuezXInterstitialAd.response.equals("")) {
			return;
		}
		if (!SuezXInterstitialAd.response.startsWith("{") && !SuezXInterstitialAd.response.startsWith("<")) {
			SuezXInterstitialAd.notifyAdFailed(SuezXError.SERVER_ERROR);
			return;
		}

		try {
			// A JSON response carries the markup in its html field; for example
			// {"adWidth":320,"adHeight":480,"html":"<div>ad</div>"} loads "<div>ad</div>".
			if (SuezXInterstitialAd.response.startsWith("{")) {
				interstitialWebView.loadDataWithBaseURL(BASE_URL,
						SuezXUtils.parseJson(SuezXInterstitialAd.response).getHtml(), "text/html", "utf-8", null);
			} else {
				interstitialWebView.loadDataWithBaseURL(BASE_URL, SuezXInterstitialAd.response, "text/html", "utf-8",
						null);
			}

		} catch (Exception e) {
			SuezXInterstitialAd.notifyAdFailed(SuezXError.INTERNAL_ERROR);
		}
	}

	@SuppressLint("NewApi")
	private static void setLayer(WebView webView) {
		if (mWebView_SetLayerType == null) {
			return;
		}
		if (mWebView_LAYER_TYPE_SOFTWARE == null) {
			return;
		}
		try {
			mWebView_SetLayerType.invoke(webView, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
		} catch (Exception e) {
			// we will silently fail
		}
	}

	/**
	 * Dismissal is reported only when a listener is registered. Finishing lets the system call
	 * onDestroy, which resets the state to IDLE either way.
	 */
	public void endAnimation() {
		if (SuezXInterstitialAd.interstitialListener != null) {
			SuezXInterstitialAd.notifyAdDismissed();
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Returns the package of the first activity that resolves a browsable VIEW intent for the URL,
	 * or "" when none does, in the order PackageManager returns them.
	 */
	public String getBrowser(String strUrl) {
		PackageManager manager = this.getPackageManager();
		List<ResolveInfo> list;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(strUrl));
		list = manager.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			return list.get(0).activityInfo.applicationInfo.packageName;
		}
		return "";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		endAnimation();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Set orientation to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mLayout = new RelativeLayout(this);
		mLayout.setBackgroundColor(Color.BLACK);
		setContentView(mLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
		);

		// The WebView starts invisible, centered, full height and content width; renderAd runs
		// only after it is attached to the layout.
		interstitialWebView = createWebView(this);
		interstitialWebView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayout.addView(interstitialWebView, rlp);

		renderAd();

	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if (interstitialWebView != null) {
				ViewGroup parent = (ViewGroup) interstitialWebView.getParent();
				if (parent != null) {
					parent.removeView(interstitialWebView);
				}
				interstitialWebView.removeAllViews();
				interstitialWebView.destroy();
			}
			SuezXInterstitialAd.state = SuezXInterstitialAd.SuezXInterstitialState.IDLE;

		} catch (Exception e) {
		}
		this.finish();
	}

}
