/*
 * Static helpers that gather device, network and app facts for ad requests and handle small string
 * and JSON chores. getRequestParams builds one map of carrier, operator codes, advertising id and
 * tracking flag, connection type, package, version and locale. getUserAgent reads the WebView user
 * agent, optionally URL-encoded, and parseJson turns an ad response into a SuezXCreative. Several
 * lookups catch their own failures and fall back to empty strings, zero or a default label instead
 * of throwing.
 */
package io.obtetix.suezx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuezXUtils {
	/**
	 * Name under which the interstitial WebView registers its JavaScript interface, so page script
	 * reaches it as a global of this name.
	 */
	protected static final String WEBVIEW_NAME = "tpmn_android";

	/**
	 * True for null or the empty string; whitespace counts as content.
	 */
	public static boolean NVL(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * A RuntimeException from the permission check is treated as not granted.
	 */
	public static boolean checkSelfPermission(String permission, Context context) {
		try {
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (RuntimeException e) {

		}
		return false;
	}


	/**
	 * Maps the active network to "WIFI", "2G", "3G" or "LTE" by type and mobile subtype.
	 */
	public static String getConnectType(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo != null) {
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return "WIFI";
				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (netInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							return "2G";
						case TelephonyManager.NETWORK_TYPE_CDMA:
							return "2G";
						case TelephonyManager.NETWORK_TYPE_EDGE:
							return "2G";
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_GPRS:
							return "2G";
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_HSPA:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_UMTS:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							return "3G";
						case TelephonyManager.NETWORK_TYPE_IDEN:
							return "2G";
						case TelephonyManager.NETWORK_TYPE_LTE:
							return "LTE";
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							return "3G";
					}
				}
			}
		} catch (Exception e) {

		}

		// No active network, an unlisted subtype, a non-WiFi non-mobile type or an exception all
		// fall through to "3G".
		return "3G";
	}

	/**
	 * Keys are cn, mcc, mnc, udid, dnt, ct, bundle, av and locale; the carrier name is URL-encoded
	 * here, and the other values are stored as read.
	 */
	public static Map<String, Object> getRequestParams(Context context) {
		final Map<String, Object> map = new HashMap<String, Object>();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		/* Carrier Name */

		String carrierName = tm.getNetworkOperatorName();
		try {
			carrierName = URLEncoder.encode(carrierName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			carrierName = "";
		}

		map.put("cn", carrierName);

		/* NetworkOperator: MCC (Mobile Country Code) followed by MNC (Mobile Network Code) */

		String mcc = "";
		String mnc = "";
		// The operator string is MCC then a two- or three-digit MNC. For example, "45005" gives mcc
		// "450" and mnc "05", and "310410" gives "310" and "410".
		String networkOperator = tm.getNetworkOperator();
		if (networkOperator != null && !networkOperator.isEmpty()) {
			try {
				mcc = networkOperator.substring(0, 3);
				mnc = networkOperator.substring(3);
			} catch (NumberFormatException e) {
				mnc = "";
			}
		}
		map.put("mcc", mcc);
		map.put("mnc", mnc);

		// The advertising id lookup is a blocking call. On failure udid stays "" and dnt stays 0;
		// when the user limits ad tracking, dnt is 1.
		String udid = "";
		int dnt = 0;
		try {
			// take the advertising id
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			udid = info.getId();
			if (info.isLimitAdTrackingEnabled()) {
				dnt = 1;
			} else {
				dnt = 0;
			}
		} catch (Exception e) {
			dnt = 0;
		}
		map.put("udid", udid);
		map.put("dnt", dnt);

		// ct is 0 when not connected or on other network types, 2 for WiFi and 1 for Ethernet. For
		// mobile, the initial 1 is always replaced by the subtype code below.
		int connectType = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			int netType = netInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				connectType = 2;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				connectType = 1;
			} else if (netType == ConnectivityManager.TYPE_ETHERNET) {
				connectType = 1;
			} else {
				connectType = 0;
			}

			if (netType == ConnectivityManager.TYPE_MOBILE) {
				// Subtypes LTE, HSPAP, NR and IDEN map to 6, 5, 7 and 4; any other mobile subtype
				// gives 3.
				switch (netInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_LTE:
						connectType = 6;
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						connectType = 5;
						break;
					case TelephonyManager.NETWORK_TYPE_NR:
						connectType = 7;
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						connectType = 4;
						break;
					default:
						connectType = 3;
						break;
				}
			}
		}
		map.put("ct", connectType);

		String bundle = "";
		String appVersion = "";
		// If getPackageInfo throws, av stays "" while bundle keeps the package name already read.
		try {
			bundle = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(bundle, 0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
		}
		map.put("bundle", bundle);
		map.put("av", appVersion);

		/* Locale */
		String locale = context.getResources().getConfiguration().locale.getLanguage();

		map.put("locale", locale);

		return map;
	}

	public static String getUserAgent(Context context) {
		return getUserAgent(context, false);
	}

	/**
	 * Checks only the active network's type, not whether it is connected; an exception gives
	 * false.
	 */
	public static boolean isWifiConnect(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				int netType = netInfo.getType();
				if (netType == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	public static String nvl(String value) {
		return nvl(value, "");
	}

	/**
	 * Returns defaultValue for null or ""; any other string, including whitespace, is returned
	 * unchanged.
	 */
	public static String nvl(String value, String defaultValue) {
		if (value == null || value.equals("")) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * All three keys are read before any setter runs, so a missing or mistyped adHeight, adWidth
	 * or html leaves the creative untouched. The error is logged, and the new creative is returned
	 * in its default state.
	 */
	public static SuezXCreative parseJson(String jsonString) {
		SuezXCreative creative = new SuezXCreative();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			int adheight = jsonObject.getInt("adHeight");
			int adwidth = jsonObject.getInt("adWidth");
			String html = jsonObject.getString("html");
			creative.setAdHeight(adheight);
			creative.setAdWidth(adwidth);
			creative.setHtml(html);

		} catch (JSONException e) {
			SuezXLogger.createLog(SuezXLogger.LogLevels.Debug, "suezXJsonParser", "Parsing error", e.toString());


		}

		return creative;
	}

	/**
	 * Creates a throwaway WebView on each call to read its default user agent string.
	 */
	public static String getUserAgent(Context context, boolean urlEncode) {
		String userAgent = new WebView(context).getSettings().getUserAgentString();
		// When encoding is requested, spaces become "+" and "/" becomes "%2F"; if UTF-8 is
		// unsupported, the result is "".
		if (urlEncode) {
			try {
				userAgent = URLEncoder.encode(userAgent, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				userAgent = "";
			}
		}
		return userAgent;
	}
}
