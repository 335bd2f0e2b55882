/*
 * Runs the app's main screen: a WebView that loads a home URL picked from string resources and the
 * device locale, plus one ad stack chosen by which ad IDs are non-empty. onCreate sets
 * orientation, launches IntroActivity for a result, configures the WebView and then sets up either
 * MoPub or Adlib. The lifecycle callbacks forward pause, resume and destroy to whichever ad
 * objects exist, and the interstitial lives on the shared Applications object. The back key steps
 * back in history and arms a second press that finishes the activity, while the menu item resets
 * to the home URL and disables back navigation.
 */
package com.zalnenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.google.android.gms.analytics.Tracker;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.samsung.android.sdk.multiwindow.SMultiWindow;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class webView extends Activity {

	WebView web;
	RelativeLayout mloadingView;
	Tracker mTracker;
	/**
	 * Set by the menu reset and never cleared in this class, so after one reset the back key no
	 * longer calls goBack.
	 */
	boolean ClearHistory = false;
	public Applications application;
	boolean adClicked = false;
	boolean pageLoaded = false;
	RelativeLayout adView;
	private AdlibManager adlibManager = null;
	BannerAdView adfitAdView = null;
	MoPubView moPubView;
	boolean mopubOK = false;
	private String defaultUrl;
	/**
	 * Attached to moPubView only in onCreate's branch where the MoPub SDK is already initialized.
	 */
	final MoPubView.BannerAdListener mBannerAdListener = new BannerListener(this);
	/**
	 * Becomes true on the first back press; a back press while it is still true finishes the
	 * activity.
	 */
	boolean appFlag = false;


	private void StartIntroPage(){

		Intent intent = new Intent(webView.this,IntroActivity.class);
		// Request code 2 identifies the intro result. It is started before the WebView is set up,
		// so the page loads behind the intro.
		startActivityForResult(intent,2);
	}

	/**
	 * Returns the package of the app that would open url, or "" when nothing matches or any
	 * exception is thrown. The default handler wins first, then Chrome or Samsung Internet, then
	 * any dotted package name without "mercedes".
	 */
	public final String getBrowser(String url,Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			List<String> priorityPackages = Arrays.asList("com.android.chrome","com.sec.android.app.sbrowser");
			ResolveInfo browserInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (browserInfo != null) {
				if (browserInfo.activityInfo.applicationInfo.packageName != null && !browserInfo.activityInfo.applicationInfo.packageName.isEmpty()) {
					return browserInfo.activityInfo.applicationInfo.packageName;
				}
			}
			List<ResolveInfo> browserInfoList = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : browserInfoList) {
				if(info!=null){
					if(info.activityInfo.applicationInfo.packageName!=null && !info.activityInfo.applicationInfo.packageName.isEmpty()) {
						// Handlers are checked in the order the system returns them, so whichever
						// of the two listed packages appears first wins, not the first one in
						// priorityPackages.
						if(priorityPackages.contains(info.activityInfo.applicationInfo.packageName)){
							return info.activityInfo.applicationInfo.packageName;
						}
					}
				}
			}
			for (ResolveInfo info : browserInfoList) {
				if(info!=null){
					if(info.activityInfo.applicationInfo.packageName!=null && !info.activityInfo.applicationInfo.packageName.isEmpty() && info.activityInfo.applicationInfo.packageName.contains(".") && !info.activityInfo.applicationInfo.packageName.contains("mercedes")) {
						return info.activityInfo.applicationInfo.packageName;
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	private void init(){

		// The URL is requested here, so defaultUrl and web must already be set by onCreate.
		web.loadUrl(defaultUrl);
		web.setWebViewClient(new AdWebViewClient(webView.this,webView.this));
		web.setWebChromeClient(new WebChromeHandler(webView.this, 0));
	}

	private void webinit(){
		web.getSettings().setBlockNetworkLoads(false);
	}

	/**
	 * Skipped when the interstitial id resource is empty. The interstitial is stored on the
	 * application, which is why onDestroy releases it through application.
	 */
	public void loadMopub(){

		if(!getString(R.string.mopub_interstitial_id).isEmpty()){
			application.mInterstitial = new MoPubInterstitial(this,getString(R.string.mopub_interstitial_id));
			application.mInterstitial.setInterstitialAdListener(new InterstitialListener(this));
			application.mInterstitial.load();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		defaultUrl = getString(R.string.home_url);
		if (BuildConfig.APP_TYPE == 3) {
			String cc = Locale.getDefault().getCountry().toLowerCase(Locale.US).trim();
			if (!cc.equals("kr")) {
				if (cc.length() != 2) {
					cc = "en";
				}
				defaultUrl = defaultUrl.replace("http://", "http://" + cc + ".");
			}
		} else if (Locale.getDefault().getLanguage().toLowerCase(Locale.US).trim().equals("ko") && !getString(R.string.main_kr_url).isEmpty()) {
			defaultUrl = getString(R.string.main_kr_url);
		}

		// Any exception is swallowed so startup continues on devices without this multi-window
		// support.
		try {
			SMultiWindow sMultiWindow = new SMultiWindow();
			sMultiWindow.initialize(this);
		} catch (Exception e) {
		}
		
		switch (getString(R.string.mainOrientation)) {
		case "portrait":
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case "landscape":
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		// Any other value keeps the orientation declared elsewhere.
		default:
			break;
		}

		application = (Applications)getApplication();
		// Reset on every creation because the application object outlives the activity.
		application.interDone = 0;
		setContentView(R.layout.activity_main);
		mloadingView = (RelativeLayout) findViewById(R.id.loading_layout);
		StartIntroPage();
		web = (WebView) findViewById(R.id.webView);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportMultipleWindows(true);
		webinit();
		web.getSettings().setDomStorageEnabled(true);
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		String ua = web.getSettings().getUserAgentString();
		// Strips WebView markers so the agent reads like a browser, e.g. "(Linux; Android 10; M
		// Build/Q; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/…" becomes
		// "(Linux; Android 10; M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/…".
		ua = ua.replaceAll("; wv\\) ", ") ");
		ua = ua.replaceAll("\\)\\s*Version/[0-9.]+ ", ") ");
		ua = ua.replaceAll(" Build[^)]+\\) ", ") ");
		web.getSettings().setUserAgentString(ua);
		web.setOnTouchListener(new AdTouchListener(this));
		init();
		moPubView = (MoPubView) findViewById(R.id.adview);
		adView = (RelativeLayout) findViewById(R.id.adLayout);
		// MoPub takes precedence, and Adlib is set up only when the MoPub banner id is empty. If
		// the SDK is not yet initialized, nothing is loaded here and loading is left to
		// SdkInitListener.
		if(!getString(R.string.mopub_AdUnit_id).isEmpty()) {
			if (!MoPub.isSdkInitialized()) {
				final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.mopub_AdUnit_id)).build();
				MoPub.initializeSdk(this, sdkConfiguration, new SdkInitListener(this));
			} else {
				loadMopub();
				if (moPubView != null) {
					moPubView.setAdUnitId(getString(R.string.mopub_AdUnit_id));
					moPubView.setBannerAdListener(mBannerAdListener);
					moPubView.loadAd();
				}
			}
		}else if(!getString(R.string.Adlib_id).isEmpty()) {
			adView.setVisibility(View.VISIBLE);
			AdlibAdViewContainer container = new AdlibAdViewContainer(this);
			adlibManager = new AdlibManager(getString(R.string.Adlib_id));
			adlibManager.onCreate(this);
			// Each sub-platform is bound only when its own id resource is non-empty.
			if (!getString(R.string.Adlib_tpm_Id).isEmpty()) {

				AdlibConfig.getInstance().bindPlatform("INMOBI", "com.adlib.SubAdlibAdViewTpmn");
			}
			if (!getString(R.string.Adlib_adpie_Id).isEmpty()) {

				AdlibConfig.getInstance().bindPlatform("ADMOB", "com.adlib.SubAdlibAdViewAdpie");
			}
			if (!getString(R.string.Adlib_adam_Id).isEmpty()) {

				AdlibConfig.getInstance().bindPlatform("ADAM", "com.adlib.SubAdlibAdViewAdam");
			}
			if (!getString(R.string.Adlib_cauly_Id).isEmpty()) {

				AdlibConfig.getInstance().bindPlatform("CAULY", "com.adlib.SubAdlibAdViewCauly");
			}
			adlibManager.setAdlibKey(getString(R.string.Adlib_id));
			adlibManager.loadFullInterstitialAd(this, new AdlibInterstitialHandler(this, Looper.getMainLooper(), 3));
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.banner);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new MarketClickListener(this));
			// The local banner image with its market click listener is handed to Adlib as the
			// banner backfill view.
			adlibManager.setBannerBackfillView(imageView);
			adlibManager.setAdsHandler(new AdlibEventHandler(Looper.getMainLooper(), 1));
			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The container is added to the layout before Adlib binds ads into it.
			adView.addView(container);
			adlibManager.bindAdsContainer(container);
		}
		mTracker = application.getDefaultTracker();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
		try {
			if (web != null) {
				web.stopLoading();
			}
		} catch (Exception e) {
		}
        if (moPubView != null) {
			moPubView.destroy();
			moPubView = null;
        }

		// Nulling the shared field keeps a later activity from reusing a destroyed interstitial.
		if (application.mInterstitial != null) {
			application.mInterstitial.destroy();
			application.mInterstitial = null;
        }
        if (adlibManager != null) {
        	adlibManager.onDestroy(this);
        	adlibManager = null;
        }
		if (adfitAdView != null) {
			adfitAdView.destroy();
			adfitAdView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 백키 */
		if(keyCode == KeyEvent.KEYCODE_BACK ){

			// On the first press it goes back one page if allowed, toasts and posts DelayedAction
			// after 2000 ms. A second press while appFlag is still true exits even if more history
			// remains.
			if(!appFlag) {

				if(web.canGoBack()==true && !ClearHistory ){
					web.goBack();
				}
				appFlag = true;
				Toast.makeText(this, getString(R.string.activity_stop_toast), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new DelayedAction(this,2), 2000);
				return true;
			}else{
				finish();
				return true;
			}
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case R.id.new_game:
			// Set before clearHistory so later back presses skip goBack for the rest of this
			// activity.
			ClearHistory = true;
			web.clearHistory();
			web.loadUrl(defaultUrl);
			
			return true;
		default:
			break;
		}
		
		return false;
	}
	
	@Override
	public void onPause() {

		if (adlibManager != null) {
			adlibManager.onPause(this);
		}
		super.onPause();
		if (adfitAdView != null) {
			adfitAdView.pause();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is shown only while the WebView has history to go back to.
		return web.canGoBack();
	}
    
	@Override
	public void onResume() {

		if (adlibManager != null) {
			adlibManager.onResume(this);
		}
		super.onResume();
		if (adfitAdView != null) {
			adfitAdView.resume();
		}
	}
	
}
