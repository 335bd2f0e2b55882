package io.obtetix.suezx;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Controller for one interstitial. Ad state, response, listener and cache flag are static, so all
 * instances share one ad. Creating an instance resets state to IDLE and usesCache to true.
 */
public final class SuezXInterstitialAd {

	/**
	 * loadAd moves IDLE to LOADING, and HTTP 200 moves it to LOADED. notifyAdShown sets SHOWN.
	 * Failure and dismissal return to IDLE.
	 */
	public enum SuezXInterstitialState {
		IDLE,
		LOADING,
		LOADED,
		SHOWN
	}
	/**
	 * Milliseconds, so 10 s to connect and 10 s per read.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int SOCKET_TIMEOUT = 10000;
	static final String TAG = SuezXInterstitialAd.class.getSimpleName();

	public static long lastTimes;
	protected static SuezXInterstitialListener interstitialListener;
	public static boolean isShown;
	public static String response = "";
	public static SuezXInterstitialState state;
	public static boolean usesCache = true;
	private static final String BASE_URL = "https://ad.sdk.example";
	/**
	 * Bound to the Looper of the thread that first loads this class. That thread must have one,
	 * normally the main thread, or class initialisation throws.
	 */
	private static final Handler updateHandler = new Handler();
	Activity activity;
	private String userAgent = "";
	private String userAgentEnc = "";
	private Map<String, Object> reqParams = null;
	private String gdpr = "0";
	private String gdprConsent = "0";
	private String yob = "";
	private String gender = "";
	String publisherId = "";
	String inventoryId = "";



	public SuezXInterstitialAd(Activity activity) {
		this.activity = activity;

		SuezXInterstitialAd.state = SuezXInterstitialState.IDLE;
		usesCache = true;
		// The plain user agent goes into the User-Agent header and the encoded copy into the ua
		// parameter. Both create a WebView, so construct on the main thread.
		userAgent = SuezXUtils.getUserAgent(activity);
		userAgentEnc = SuezXUtils.getUserAgent(activity, true);
	}


	/**
	 * Device parameters are gathered once per instance and then reused. publisherId and
	 * inventoryId are appended as given, so they must already be URL-safe and be set before
	 * loadAd.
	 */
	final String createRequestUrl() {
		String reqUrl = "";
		if (reqParams == null) {
			reqParams = SuezXUtils.getRequestParams(activity);
		}

		reqUrl = BASE_URL + "/appbanner.ad?pi=" + publisherId
				+ "&ii=" + inventoryId
				+ "&ua=" + userAgentEnc
				+ "&cn=" + reqParams.get("cn")
				+ "&os=android"
				+ "&osv=" + Build.VERSION.RELEASE;

		try {
			// The device model is URL-encoded. For example, "Pixel 7" becomes "Pixel+7".
			reqUrl += "&dn=" + URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		// gdpr, gdprConsent, yob and gender are appended raw, so callers pass URL-safe values.
		reqUrl = reqUrl
				+ "&udid=" + reqParams.get("udid")
				+ "&dnt=" + reqParams.get("dnt")
				+ "&v=2.1.0"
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
				+ "&keywords=";

		return reqUrl;
	}


	/**
	 * Blocking network I/O, so it must not run on the main thread. Returns the body, or "" for any
	 * non-200 status or exception. Listeners fire on the calling thread, and LOADED is announced
	 * before this method returns the body.
	 */
	final String getResponse(String urlString) {
		String result = "";
		HttpsURLConnection urlConnection = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null managers select the platform default key and trust managers.
			sslContext.init(null, null, new SecureRandom());
			URL url = new URL(urlString);
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			urlConnection.setReadTimeout(SOCKET_TIMEOUT);
			urlConnection.setRequestProperty("User-Agent", this.userAgent);
			urlConnection.connect();

			int code = urlConnection.getResponseCode();
			switch (code) {
				case HttpURLConnection.HTTP_OK:
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					// readLine drops line terminators, so multi-line markup arrives joined on one
					// line.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					notifyAdLoaded();
					result = builder.toString();
					break;
				// 204 means no ad, reported as NO_FILL. Every other non-200 status reports
				// SERVER_ERROR.
				case HttpURLConnection.HTTP_NO_CONTENT:
					notifyAdFailed(SuezXError.NO_FILL);
					break;
				case 404:
					notifyAdFailed(SuezXError.SERVER_ERROR);
					break;
				case 500:
					notifyAdFailed(SuezXError.SERVER_ERROR);
					break;
				default:
					notifyAdFailed(SuezXError.SERVER_ERROR);
			}
		} catch (Exception ex) {
			notifyAdFailed(SuezXError.SERVER_ERROR);
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
		}
		return result;
	}

	private boolean isIdle() {
		return (SuezXInterstitialAd.state == SuezXInterstitialState.IDLE);
	}

	private boolean isLoaded() {
		return (SuezXInterstitialAd.state == SuezXInterstitialState.LOADED);
	}

	/**
	 * Each notify method sets the state before calling the listener. A listener can therefore call
	 * loadAd from onInterstitialFailed or onInterstitialDismissed.
	 */
	public static void notifyAdDismissed() {
		SuezXInterstitialAd.state = SuezXInterstitialState.IDLE;
		SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialDismissed();
		}
	}

	public static void notifyAdFailed(SuezXError error) {
		SuezXInterstitialAd.state = SuezXInterstitialState.IDLE;
		SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialFailed(error);
		}
	}

	public static void notifyAdLoaded() {
		SuezXInterstitialAd.state = SuezXInterstitialState.LOADED;
		SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialLoaded();
		}
	}

	public static void notifyAdShown() {
		SuezXInterstitialAd.state = SuezXInterstitialState.SHOWN;
		SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialShown();
		}
	}

	/**
	 * Request an ad so that it can be shown later.
	 *
	 * Does nothing unless the ad is in IDLE state. The request runs on a
	 * background thread.
	 */
	public synchronized void loadAd() {
		if (!isIdle()) { // an ad is already loading, loaded or shown
			return;
		}
		// The state is set before the thread starts, so a second call returns at the guard above.
		SuezXInterstitialAd.state = SuezXInterstitialState.LOADING;
		new Thread(new InterstitialTask(this, 0)).start();
	}

	public void notifyAdClicked() {
		SuezXInterstitialAd.SuezXInterstitialListener listener = SuezXInterstitialAd.interstitialListener;
		if (listener != null) {
			listener.onInterstitialClicked();
		}
	}

	/**
	 * GDPR Target Identifier. Specifies whether the user's personal
	 * information is processed under GDPR law. "0": It is not GDPR
	 * subject. "1": It is GDPR subject.
	 *
	 * Default value is "0".
	 *
	 * @param targetValue
	 */
	public void setGdpr(String targetValue) {
		this.gdpr = targetValue;
	}

	/**
	 * GDPR consent string.
	 *
	 * Default value is "0".
	 *
	 * @param consentString
	 */
	public void setGdprConsent(String consentString) {
		this.gdprConsent = consentString;    }

	/**
	 * Customer gender
	 *
	 * @param gender
	 */
	public void setGender(String gender) {
		// A null gender is ignored and the previous value kept.
		if (gender != null) {
			this.gender = gender;
		}
	}

	public void setInterstitialListener(SuezXInterstitialListener listener) {
		// Static: it replaces any listener set through another instance.
		SuezXInterstitialAd.interstitialListener = listener;
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}


	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	/**
	 * Is using WebView Cache.
	 *
	 * @param usesCache
	 *            is using WebView Cache.
	 */
	public void setUseCache(boolean usesCache) {
		SuezXInterstitialAd.usesCache = usesCache;
	}

	/**
	 * Customer year of birth. For example, yob=1988
	 *
	 * @param yob
	 */
	public void setYob(String yob) {
		// A null yob is ignored and the previous value kept.
		if (yob != null) {
			this.yob = yob;
		}
	}

	/**
	 * Show the ad immediately if it is already loaded.
	 *
	 * If ad is not in LOADED(READY) state, the listener's method
	 * onInterstitialFailed(INTERSTITIAL_LOAD_ERROR) will be called.
	 */
	public synchronized void showAd() {
		if (!isLoaded()) {
			// Reported without notifyAdFailed, which would reset a load or show in progress to IDLE.
			if (interstitialListener != null) {
				interstitialListener.onInterstitialFailed(SuezXError.INTERSTITIAL_LOAD_ERROR);
			}
			return;
		}
		// Work is posted to updateHandler's thread, so this may be called from any thread.
		updateHandler.post(new InterstitialTask(this, 1));
	}

	/**
	 * An interface describing the methods that an app can implement to
	 * receive interstitial ad events and be informed about the state of the
	 * interstitial ad.
	 */
	public interface SuezXInterstitialListener {

		/**
		 * Called when an interstitial is loaded into memory and ready for
		 * display.
		 */
		void onInterstitialLoaded();

		/**
		 * Called when an interstitial fails to load or when an error occurs
		 * during loading or showing an ad.
		 *
		 * @param error
		 *            SuezX Error Code
		 */
		void onInterstitialFailed(SuezXError error);

		/**
		 * Called when an interstitial is dismissed by the user.
		 */
		void onInterstitialDismissed();

		/**
		 * Called when an interstitial is clicked by the user. Your application
		 * should store enough data about the click to be able to open the
		 * landing page later when it is appropriate for the user to leave your
		 * application.
		 */
		void onInterstitialClicked();

		/**
		 * Called when an interstitial is shown.
		 */
		void onInterstitialShown();

	}

}
