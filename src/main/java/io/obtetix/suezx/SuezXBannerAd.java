/*
 * A RelativeLayout that shows a banner ad in an embedded WebView and reports load, failure, click
 * and close events to an optional SuezXBannerListener. Settings come from XML attributes or
 * setters. createRequestUrl folds them and cached device parameters into a GET query, getResponse
 * fetches a URL over HTTPS and reports non-200 outcomes as failures, and renderAd posts a response
 * starting with '{' or '<' to updateHandler. initialize runs from onAttachedToWindow or loadAd and
 * creates the WebView and a SuezXBannerController; attach, detach, visibility, pause and resume
 * then drive the controller through viewAd. close and viewClose stop the controller, then remove
 * and destroy the WebView.
 */
package io.obtetix.suezx;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.dispatch.DispatchRunnable;
import app.dispatch.ResultRunnable;

import com.zalnenix.WebChromeHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SuezXBannerAd extends RelativeLayout
{
	public static final String TAG = SuezXBannerAd.class.getSimpleName();

	/**
	 * Both values are milliseconds, used by getResponse as the connect and read timeouts (10 s
	 * each).
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int SOCKET_TIMEOUT = 10000;

	// Default URL
	public static final String BASE_URL = "https://ad.adserver.example";
	/**
	 * Stays null until the first createRequestUrl call fills it, and that same map is reused for
	 * every later URL.
	 */
	private Map<String, Object> reqParams = null;

	/* Status Variables */
	public String publisherId = "";
	/**
	 * Both ids are appended raw as the ii and pi query values, so callers must pass URL-safe text.
	 */
	public String inventoryId = "";
	/**
	 * userAgent becomes the HTTP User-Agent header in getResponse, while userAgentEnc, from
	 * getUserAgent with true, becomes the ua query value and the WebView's agent string.
	 */
	private String userAgent = "";
	private String userAgentEnc = "";
	private String userId = "";
	/**
	 * Both default to "0" and are sent verbatim as gdpr and gdpr_consent.
	 */
	private String gdpr = "0";
	private String gdprConsent = "0";
	/**
	 * Until set, these go out as empty yob= and gender= values.
	 */
	private String yob = "";
	private String gender = "";

	/**
	 * adHeight is in dp and is turned into pixels only when a layout is built; refreshInterval
	 * starts at 30, outside the setter's clamp.
	 */
	private int adHeight = 50;
	private int refreshInterval = 30;

	private boolean autoRefresh = true;
	/**
	 * isAttached follows the window attach and detach callbacks, and loadAd reads it; isVisible
	 * mirrors this view's own visibility and is what the controller reads through isInForeground.
	 */
	private boolean isAttached = false;
	private boolean isVisible = false;
	/**
	 * Picks LOAD_DEFAULT or LOAD_NO_CACHE in createWebView and setUseCache; it is false for views
	 * built in code.
	 */
	private boolean usesCache = false;

	/* Listener and Handlers */
	private final Handler updateHandler = new Handler();
	/**
	 * May be null; every notify method checks it before calling.
	 */
	private SuezXBannerListener bannerListener;

	/* View References */
	public WebView bannerWebView;
	/**
	 * Null until initialize, and null again after destroy or viewClose, so every use is
	 * null-checked.
	 */
	private SuezXBannerController bannerController;

	/**
	 * setLayer acts only when both reflective handles are non-null.
	 */
	private static Method mWebView_SetLayerType;
	private static Field mWebView_LAYER_TYPE_SOFTWARE;

	/**
	 * Each callback runs on whatever thread calls the matching notify method, so failures raised
	 * in getResponse arrive on that caller's thread.
	 */
	public interface SuezXBannerListener
	{
		void onBannerLoaded();
		void onBannerFailed(SuezXError errorCode);
		void onBannerClicked();
		void onBannerClosed();
	}

	public SuezXBannerAd(Context context)
	{
		this(context, null);
	}

	public SuezXBannerAd(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * XML attributes are applied before the user agents are read, and isVisible is seeded from the
	 * current visibility because the setVisibility override is the only other writer.
	 */
	public SuezXBannerAd(Context context, AttributeSet attrs, int defAttr)
	{
		super(context, attrs, defAttr);

		if (attrs != null)
			setParams(context, attrs);

		userAgent = SuezXUtils.getUserAgent(getContext());
		userAgentEnc = SuezXUtils.getUserAgent(getContext(), true);
		isVisible = this.getVisibility() == View.VISIBLE;
	}

	/**
	 * &= does not short-circuit, so all three checks run and any single denied permission makes
	 * the result false.
	 */
	private boolean checkPermission()
	{
		boolean result = true;
		result &= SuezXUtils.checkSelfPermission(Manifest.permission.INTERNET, getContext());
		result &= SuezXUtils.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE, getContext());
		result &= SuezXUtils.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE, getContext());
		return result;
	}

	public final String createRequestUrl()
	{
		if (reqParams == null)
		{
			reqParams = SuezXUtils.getRequestParams(this.getContext());
		}

		String strUrl = BASE_URL + "/" + "appbanner.serve"
				+ "?pi=" + this.publisherId
				+ "&ii=" + this.inventoryId
				+ "&ua=" + this.userAgentEnc
				+ "&cn=" + reqParams.get("cn")
				+ "&os=" + "android"
				+ "&osv=" + Build.VERSION.RELEASE
				;

		// UTF-8 encoding of the Device Name
		try { strUrl += ("&dn=" + URLEncoder.encode(Build.MODEL, "UTF-8")); } catch (UnsupportedEncodingException e) { }

		// Append the remaining params
		strUrl += "&udid=" + reqParams.get("udid")
				+ "&dnt=" + reqParams.get("dnt")
				+ "&v=" + "2.1.0"
				+ "&ct=" + reqParams.get("ct")
				+ "&bundle=" + reqParams.get("bundle")
				+ "&av=" + reqParams.get("av")
				+ "&mcc=" + reqParams.get("mcc")
				+ "&mnc=" + reqParams.get("mnc")
				+ "&locale=" + reqParams.get("locale")
				+ "&gdpr=" + gdpr
				+ "&gdpr_consent=" + gdprConsent
				+ "&mraid=0"
				+ "&yob=" + yob
				+ "&gender=" + gender
				+ "&keywords="

		;

		return strUrl;
	}

	/**
	 * Builds the banner's WebView: JavaScript on, file access off, the cache mode chosen by
	 * usesCache exactly as setUseCache does, and SuezXBannerWebInterface bound for page scripts.
	 */
	private WebView createWebView(final SuezXBannerAd banner)
	{
		WebView webView = new SafeWebView(getContext(), 0);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		// setWebContentsDebuggingEnabled is static and process-wide, so it is switched on only for
		// debuggable apps.
		if (0 != (getContext().getApplicationInfo().flags &
				ApplicationInfo.FLAG_DEBUGGABLE)) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		webSettings.setUserAgentString(userAgentEnc);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Both branches clear the cache; they differ only in cache mode and drawing cache.
		if (usesCache)
		{ webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); webView.clearCache(true); webView.setDrawingCacheEnabled(true); }
		else
		{ webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); webView.clearCache(true); webView.setDrawingCacheEnabled(false); }

		// Page scripts reach setClose through the global name tpmn_android.
		webView.addJavascriptInterface(new SuezXBannerWebInterface(banner), "tpmn_android");

		// The WebView client and the WebChromeHandler are both given this view.
		webView.setWebViewClient(new AdWebViewClient(this, 0));

		webView.setWebChromeClient(new WebChromeHandler(this, 1));

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setBackgroundColor(Color.TRANSPARENT);

		return webView;
	}

	/**
	 * The click is reported before any resolution is tried, so the listener hears it even when
	 * nothing can open the URL. The first MATCH_DEFAULT_ONLY match pins the package; with no match
	 * the intent stays unpinned, and any exception from startActivity is dropped.
	 */
	final void doOpenUrl(String url)
	{
		notifyAdClicked();

		try
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);

			List<ResolveInfo> activities = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			// Pin the intent to the first activity that can handle it
			String packageName = "";

			if (activities.size() > 0)
			{
				packageName = activities.get(0).activityInfo.applicationInfo.packageName;
			}

			if (!packageName.equals(""))
			{
				intent.setPackage(packageName);
			}

			getContext().startActivity(intent);
		}
		catch (Exception e) {	}//Do nothing
	}

	/**
	 * Truncates toward zero: 50 dp at density 2.625 gives 131.25, returned as 131 px.
	 */
	private int getDensityPixel(int dp)
	{
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}

	/**
	 * Blocking GET that returns the body, or "" after notifying a failure: 204 gives NO_FILL, any
	 * other non-200 status gives SERVER_ERROR, and any exception gives UNSPECIFIED. A 200 with an
	 * empty body also returns "" with no callback. Must run off the main thread, where Android
	 * forbids network I/O.
	 */
	public final String getResponse(String url)
	{
		String response = "";
		HttpsURLConnection conn = null;

		try
		{
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults.
			sslcontext.init(null, null, new SecureRandom());

			conn = (HttpsURLConnection) new URL(url).openConnection();
			conn.setSSLSocketFactory(sslcontext.getSocketFactory());
			conn.setRequestMethod("GET");

			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			conn.setReadTimeout(SOCKET_TIMEOUT);

			conn.setRequestProperty("User-Agent", userAgent);

			conn.connect();
			int responseCode = conn.getResponseCode();

			switch (responseCode)
			{
				case HttpURLConnection.HTTP_OK:
					StringBuilder sb = new StringBuilder();
					String line;
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// readLine strips line ends, so "<div>\n</div>" is returned as "<div></div>".
					while ((line = br.readLine()) != null)
					{
						sb.append(line);
					}
					br.close();
					response = sb.toString();
					break;

				case HttpURLConnection.HTTP_NO_CONTENT:
					notifyAdFailed(SuezXError.NO_FILL);
					break;

				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					notifyAdFailed(SuezXError.SERVER_ERROR);
					break;

				case HttpURLConnection.HTTP_NOT_FOUND:
					notifyAdFailed(SuezXError.SERVER_ERROR);
					break;

				default:
					notifyAdFailed(SuezXError.SERVER_ERROR);
					break;
			}
		}
		catch (Exception e)
		{
			notifyAdFailed(SuezXError.UNSPECIFIED);
		}
		finally
		{
			// Runs on every path, including after a failure notification.
			if (conn != null)
			{
				conn.disconnect();
			}
		}

		return response;
	}

	/**
	 * Synchronized on this, the same lock setAdHeight takes. Without the permissions it reports
	 * PERMISSION_DENIED, shows the dialog and returns before creating anything, so each later call
	 * checks again. Otherwise it creates only what is missing, which makes repeated calls
	 * harmless.
	 */
	synchronized private void initialize()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		if (checkPermission() == false)
		{
			notifyAdFailed(SuezXError.PERMISSION_DENIED);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Adlane Android SDK")
					.setMessage("Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml")
					.setCancelable(false)
					.show();

			return;
		}

		if (bannerWebView == null)
		{
			bannerWebView = createWebView(this);
			// Width fills the parent and height is adHeight converted to pixels.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getDensityPixel(adHeight));
			params.gravity = Gravity.CENTER;
			addView(bannerWebView, params);
		}

		if (bannerController == null)
		{
			bannerController = new SuezXBannerController(this);
			// Starting the controller here has no effect unless isVisible is already true.
			bannerController.viewAd(true);
		}
	}

	private void notifyAdClicked()
	{
		if (bannerListener != null)
		{
			bannerListener.onBannerClicked();
		}
	}

	private void notifyAdClosed()
	{
		if (bannerListener != null)
		{
			bannerListener.onBannerClosed();
		}
	}

	public final void notifyAdFailed(SuezXError errorCode)
	{
		if (bannerListener != null)
		{
			bannerListener.onBannerFailed(errorCode);
		}
	}

	public final void notifyAdLoaded()
	{
		if (bannerListener != null)
		{
			bannerListener.onBannerLoaded();
		}
	}

	/**
	 * "" is ignored without a callback, and a null argument would throw at equals. Text starting
	 * with '{' or '<' is posted to updateHandler, which runs on the thread that built this view;
	 * anything else reports SERVER_ERROR.
	 */
	public final void renderAd(String responseString)
	{
		if (responseString.equals(""))
			return;

		if (responseString.startsWith("{") || responseString.startsWith("<"))
		{
			updateHandler.post(new ResultRunnable(14,this,responseString,false));
		}
		else
		{
			notifyAdFailed(SuezXError.SERVER_ERROR);
		}
	}

	/**
	 * Reads the software layer constant from WebView by reflection and passes a null Paint; every
	 * reflective failure is ignored.
	 */
	private static void setLayer(WebView view)
	{
		if (mWebView_SetLayerType != null && mWebView_LAYER_TYPE_SOFTWARE != null)
		{
			try
			{
				mWebView_SetLayerType.invoke(view, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
			}
			catch (InvocationTargetException e) {}
			catch (IllegalArgumentException e) {}
			catch (IllegalAccessException e) {}
		}
	}

	/**
	 * Attributes are read without a namespace. Defaults are refreshInterval 60 (clamped later),
	 * adHeight 50 and useCache true, so a view inflated from XML caches by default while one built
	 * in code does not. Blank ids are skipped and the fields keep "".
	 */
	private void setParams(Context context, AttributeSet attrs)
	{
		if ((context == null) || (attrs == null))
		{
			return;
		}

		int refreshRate = attrs.getAttributeIntValue(null, "refreshInterval", 60);
		String inventoryId, publisherId, userId;
		inventoryId = attrs.getAttributeValue(null, "inventoryId");
		publisherId = attrs.getAttributeValue(null, "publisherId");
		userId = attrs.getAttributeValue(null, "userId");

		int adHeight = attrs.getAttributeIntValue(null, "adHeight", 50);
		boolean useCache = attrs.getAttributeBooleanValue(null, "useCache", true);

		setRefreshInterval(refreshRate);

		if ((inventoryId != null) && (!inventoryId.trim().equals("")))
		{
			setInventoryId(inventoryId);
		}

		if ((publisherId != null) && (!publisherId.trim().equals("")))
		{
			setPublisherId(publisherId);
		}

		if ((userId != null) && (!userId.trim().equals("")))
		{
			setUserId(userId);
		}

		setAdHeight(adHeight);
		setUseCache(useCache);
	}

	/**
	 * destroy runs first so the controller is already null when setVisibility runs, and the
	 * listener hears onBannerClosed before the WebView is destroyed.
	 */
	public void close()
	{
		try
		{
			destroy();
			setVisibility(GONE);
			notifyAdClosed();
			removeAllViews();
			bannerWebView.destroy();
			bannerWebView = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Once the controller is null, visibility changes no longer reach it, and onAttachedToWindow
	 * or loadAd builds a new one.
	 */
	public void destroy()
	{
		try
		{
			if (bannerController != null)
			{
				bannerController.closeAd();
				bannerController = null;
			}
		}
		catch (Exception e) { }
	}

	/**
	 * Returns the first installed package whose name contains "browser" or is com.android.chrome,
	 * in PackageManager's order, or "" when none matches.
	 */
	public String getPackagename()
	{
		final PackageManager pm = getContext().getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i=0;i<packages.size();i++)
		{
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.contains("browser")
					|| packageInfo.packageName.equals("com.android.chrome"))
			{
				return packageInfo.packageName;
			}
		}

		return "";
	}

	public int getRefreshInterval()
	{
		return refreshInterval;
	}

	public String getUserId()
	{
		return userId;
	}

	public boolean isAutoRefresh()
	{
		return autoRefresh;
	}

	/**
	 * Reflects this view's last set visibility, not the window's.
	 */
	public boolean isInForeground()
	{
		return isVisible;
	}

	/**
	 * While attached, onAttachedToWindow has already initialized, so only a detached view with
	 * missing parts initializes here. Each call starts a fresh thread running DispatchRunnable, so
	 * repeated calls can overlap.
	 */
	public void loadAd()
	{
		if ((!isAttached) && ((bannerController == null) || (bannerWebView == null)))
		{
			initialize();
		}

		new Thread(new DispatchRunnable(this,27)).start();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		isAttached = true;

		// Re-attaching after destroy builds a new controller here.
		if ((bannerController == null) || (bannerWebView == null))
		{
			initialize();
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		isAttached = false;

		// Detaching pauses the controller but keeps it, so a later VISIBLE window can resume it.
		if (bannerController != null)
		{
			bannerController.viewAd(false);
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		// Only VISIBLE resumes; other window states change nothing here.
		if (visibility == View.VISIBLE && bannerController != null)
		{
			bannerController.viewAd(true);
		}
	}

	public void pause()
	{
		if (bannerController != null)
		{
			bannerController.viewAd(false);
		}
	}

	public void resume()
	{
		if (bannerController != null)
		{
			bannerController.viewAd(true);
		}
	}

	/**
	 * The height is stored before the lock, so createWebView uses it even when no WebView exists
	 * yet. For example, 50 dp at density 3 becomes 150 px.
	 */
	public void setAdHeight(int height)
	{
		adHeight = height;
		synchronized (this)
		{
			try
			{
				if (bannerWebView != null)
				{
					// The WebView is this RelativeLayout's child, so it takes RelativeLayout params.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
							getDensityPixel(adHeight));
					params.addRule(CENTER_IN_PARENT);
					bannerWebView.setLayoutParams(params);
				}
			}
			catch (Exception e) { }
		}
	}

	public void setAutoRefresh(boolean autoRefresh)
	{
		this.autoRefresh = autoRefresh;
	}

	public void setBannerListener(SuezXBannerListener aListener)
	{
		this.bannerListener = aListener;
	}

	public void setGdpr(String gdpr)
	{
		this.gdpr = gdpr;
	}

	public void setGdprConsent(String gdprConsent)
	{
		this.gdprConsent = gdprConsent;
	}

	public void setGender(String gender) {
		if (gender != null) {
			this.gender = gender;
		}
	}

	public void setInventoryId(String inventoryId)
	{
		this.inventoryId = inventoryId;
	}

	public void setPublisherId(String publisherId)
	{
		this.publisherId = publisherId;
	}

	/**
	 * Examples: 10 becomes 20, 200 becomes 120, and 45 is kept.
	 */
	public void setRefreshInterval(int interval)
	{
		// Clamp the interval to the range 20..120
		if (interval < 20)
		{
			interval = 20;
		}
		else if (interval > 120)
		{
			interval = 120;
		}

		this.refreshInterval = interval;
	}

	/**
	 * Applies at once to an existing WebView; otherwise createWebView picks the value up later.
	 */
	public void setUseCache(boolean usesCache)
	{
		this.usesCache = usesCache;
		if (bannerWebView != null)
		{
			if (usesCache)
			{ bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); bannerWebView.clearCache(true); bannerWebView.setDrawingCacheEnabled(true); }
			else
			{ bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); bannerWebView.clearCache(true); bannerWebView.setDrawingCacheEnabled(false); }
		}
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * isVisible is updated before viewAd because viewAd(true) returns early while isInForeground
	 * is false.
	 */
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);

		isVisible = (visibility == View.VISIBLE);
		if (bannerController != null)
			bannerController.viewAd(isVisible);
	}

	public void setYob(String yob) {
		if (yob != null) {
			this.yob = yob;
		}
	}

	/**
	 * Returns early when no controller exists, so a second call does nothing. The controller is
	 * nulled before setVisibility, so no viewAd call follows, and the final destroy finds nothing
	 * left to close.
	 */
	public void viewClose() {
		if (bannerController == null) return;

		try {
			if (bannerController != null) {
				bannerController.closeAd();
				bannerController = null;
			}

			setVisibility(GONE);
			notifyAdClosed();
			removeAllViews();
			bannerWebView.destroy();
			bannerWebView = null;
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
