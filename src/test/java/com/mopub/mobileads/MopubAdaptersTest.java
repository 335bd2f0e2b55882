package com.mopub.mobileads;

import static android.Manifest.permission.*;
import static com.mopub.mobileads.PluginHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;
import com.igaworks.ssp.*;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import io.obtetix.suezx.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MopubAdaptersTest {
  static final String CONF = "failed ADAPTER_CONFIGURATION_ERROR", NOFILL = "failed NETWORK_NO_FILL";
  final Heard h = new Heard();
  Activity a;

  @Before public void setUp() {
    BannerAdView.fill = AdPopcornSSPBannerAd.fill = AdPopcornSSPInterstitialAd.fill = true;
    a = Robolectric.buildActivity(Activity.class).setup().get();
    shadowOf(a.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
    adserver.AdServer.start();
  }

  @After public void tearDown() { BannerAdView.fill = AdPopcornSSPBannerAd.fill = AdPopcornSSPInterstitialAd.fill = false; }

  void load(Object p, String... kv) {
    if (p instanceof CustomEventBanner b) b.loadBanner(a, h, null, kv == null ? null : ex(kv));
    else ((CustomEventInterstitial) p).loadInterstitial(a, h, null, ex(kv));
  }

  void wifiOff() { a.getApplicationContext().getSystemService(WifiManager.class).setWifiEnabled(false); }

  static Object f(Object o, String n) throws Exception { return field(o.getClass(), n).get(o); }

  @Test public void adfitBanner() throws Exception {
    var ad = new MopubAdfitBannerAdapter();
    load(ad, "appcode", "d");
    h.got("loaded");
    var v = (BannerAdView) h.view;
    assertEquals("d", f(v, "clientId"));
    ((AdListener) f(v, "adListener")).onAdClicked();
    ad.onPause(); assertEquals(true, f(v, "paused"));
    ad.onResume(); assertEquals(false, f(v, "paused"));
    ad.onInvalidate(); assertEquals(true, f(v, "destroyed"));
    BannerAdView.fill = false;
    load(ad, "appcode", "d"); load(ad); load(ad, (String[]) null);
    h.got("clicked", CONF, CONF, NOFILL);
  }

  @Test public void popcornBanner() throws Exception {
    var ad = new MopubAdpopcornSSPBannerAdapter();
    load(ad, "pid", "p");
    h.got("loaded");
    var v = (AdPopcornSSPBannerAd) h.view;
    assertEquals("p", v.placementId);
    v.listener.OnBannerAdClicked();
    ad.onInvalidate(); assertTrue(v.stopped && AdPopcornSSP.isInitialized(a));
    v.listener.OnBannerAdReceiveSuccess();
    AdPopcornSSPBannerAd.fill = false;
    load(ad, "pid", "p");
    h.got("clicked", "failed INTERNAL_ERROR", NOFILL);
    AdPopcornSSPBannerAd.fill = true;
    load(ad, "pid", "p"); ad.onInvalidate();
    h.got();
  }

  AdSize size(String... kv) throws Exception {
    load(new MopubAdpopcornSSPBannerAdapter(), kv);
    h.got("loaded");
    return ((AdPopcornSSPBannerAd) h.view).adSize;
  }

  @Test public void popcornBannerExtras() throws Exception {
    assertEquals(AdSize.BANNER_320x100, size("pid", "p", "h", "100", "wifi", "1"));
    assertEquals(AdSize.BANNER_300x250, size("pid", "p", "h", "250"));
    assertEquals(AdSize.BANNER_320x50, size("pid", "p", "h", "90"));
    var ad = new MopubAdpopcornSSPBannerAdapter();
    load(ad, "h", "100"); load(ad, "pid", "p", "h", "tall");
    wifiOff();
    load(ad, "pid", "p", "wifi", "1");
    h.got(CONF, NOFILL, NOFILL);
    size("pid", "p", "wifi", "0");
  }

  @Test public void popcornInterstitial() throws Exception {
    var ad = new MopubAdpopcornSSPInterstitialAdapter();
    load(ad, "pid", "p");
    h.got("loaded");
    var i = (AdPopcornSSPInterstitialAd) f(ad, "interstitialAd");
    assertEquals("p", i.placementId);
    ad.showInterstitial();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(149));
    h.got();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    i.showListener.OnInterstitialClicked(); i.showListener.OnInterstitialClosed(0);
    h.got("shown", "clicked", "dismissed");
    ad.onInvalidate(); assertTrue(i.destroyed);
    load(ad, "pid", "p");
    h.got("loaded");
    ad.showInterstitial(); ad.onInvalidate();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    h.got();
  }

  @Test public void popcornShowsOnlyWhenLoaded() throws Exception {
    var ad = new MopubAdpopcornSSPInterstitialAdapter();
    load(ad); ad.showInterstitial(); load(ad, "pid", "p");
    h.got(CONF, NOFILL, "loaded");
    ((AdPopcornSSPInterstitialAd) f(ad, "interstitialAd")).loaded = false;
    ad.showInterstitial(); load(ad, "pid", "p");
    h.got(NOFILL, "loaded");
    ((AdPopcornSSPInterstitialAd) f(ad, "interstitialAd")).showListener.OnInterstitialClosed(0);
    ad.showInterstitial();
    h.got("dismissed", NOFILL);
  }

  @Test public void suezxBanner() throws Exception {
    var ad = new MopubSuezxBannerAdapter();
    load(ad, "pi", "p", "ii", "i");
    h.got("loaded");
    var w = ((SuezXBannerAd) h.view).bannerWebView;
    shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://ad.adserver.example/click");
    load(ad, "pi", "p", "ii", "nofill");
    h.got("clicked", NOFILL);
  }

  @Test public void suezxInterstitial() throws Exception {
    var ad = new MopubSuezxInterstitialAdapter();
    load(ad, "pi", "p", "ii", "i");
    h.got("loaded");
    ad.showInterstitial(); h.got("shown");
    var s = Robolectric.buildActivity(SuezXInterstitialActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    var w = (WebView) f(s, "interstitialWebView");
    shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://ad.sdk.example/click");
    s.onBackPressed();
    h.got("clicked", "dismissed");
  }

  @Test public void suezxRules() throws Exception {
    var b = new MopubSuezxBannerAdapter();
    var i = new MopubSuezxInterstitialAdapter();
    load(b, "pi", "p"); load(b, "ii", "i"); load(i, "pi", "p");
    i.showInterstitial();
    i.loadInterstitial(a.getApplication(), h, null, ex("pi", "p", "ii", "i"));
    wifiOff();
    load(b, "pi", "p", "ii", "i", "wifi", "1");
    h.got(CONF, CONF, CONF, NOFILL, NOFILL);
    load(i, "pi", "p", "ii", "nofill"); h.got(NOFILL);
    i.showInterstitial(); h.got(NOFILL);
  }
}
