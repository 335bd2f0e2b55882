package com.google.ads.mediation;

import static com.mopub.mobileads.PluginHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.util.Base64;
import android.webkit.*;
import com.zalnenix.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebSettings;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdmobWVInterstitialTest {
  final Heard h = new Heard();
  Activity a;
  AdmobWVInterstitial ad;

  @Before public void setUp() {
    a = Robolectric.buildActivity(Activity.class).setup().get();
    a.setContentView(new android.widget.FrameLayout(a));
    ShadowWebSettings.setDefaultUserAgent("M (L; X Build/U; wv) A (K) Version/4.0 C Mobile S");
  }

  WebView request(String p) throws Exception {
    field(AdmobWVInterstitial.class, "last_banner_request").set(null, System.currentTimeMillis() - 1000);
    (ad = new AdmobWVInterstitial()).requestInterstitialAd(a, h, p, null, null);
    return (WebView) field(AdmobWVInterstitial.class, "bannerAdView").get(ad);
  }

  static WebViewClient c(WebView w) { return shadowOf(w).getWebViewClient(); }

  /** The markup as the WebView reads it from loadData's data: URL. */
  static String data(WebView w) {
    var d = shadowOf(w).getLastLoadData();
    return "base64".equals(d.encoding) ? new String(Base64.decode(d.data, 0), java.nio.charset.StandardCharsets.UTF_8)
        : android.net.Uri.decode(d.data.split("#")[0]);
  }

  @Test public void urlAdShowsAndCloses() throws Exception {
    var w = request("https://a.b/x/ad.html,250");
    assertEquals("https://a.b/x/ad.html", shadowOf(w).getLastLoadedUrl());
    assertEquals(Map.of("Referer", "https://a.b/x/", "X-Requested-With", ""), shadowOf(w).getLastAdditionalHttpHeaders());
    c(w).onPageFinished(w, "");
    c(w).onPageFinished(w, "");
    ad.showInterstitial();
    assertSame(a.findViewById(R.id.adImage), w.getParent());
    a.findViewById(R.id.close).performClick();
    h.got("loaded", "opened", "closed");
    assertNull(a.findViewById(R.id.close));
  }

  @Test public void parameterRules() throws Exception {
    assertNull(request(""));
    var w = request("<b title='1,2'>50% #ad</b>,50,html,1");
    new AdmobWVInterstitial().requestInterstitialAd(a, h, "<b>ad</b>", null, null);
    h.got("failed 3", "failed 3");
    assertEquals("<b title='1,2'>50% #ad</b>", data(w));
    assertEquals("M (Windows NT 10.0; Win64; x64) A (K) C S", w.getSettings().getUserAgentString());
    w = request("https://i.b/f?a=1,2,90,iframe");
    assertTrue(data(w).contains("<iframe src=\"https://i.b/f?a=1,2\" width=\"100%\" height=90 "));
    ad.showInterstitial();
    c(w).onPageFinished(w, "");
    ad.showInterstitial();
    ad.onDestroy();
    h.got("failed 0", "loaded", "opened");
    assertNull(a.findViewById(R.id.close));
  }

  @Test public void clicksAndErrors() throws Exception {
    var w = request("https://a.b/ad");
    assertFalse(c(w).shouldOverrideUrlLoading(w, "https://a.b/r"));
    c(w).onPageFinished(w, "");
    ad.showInterstitial();
    assertFalse(shadowOf(w).getWebChromeClient().onCreateWindow(w, false, false, null));
    assertTrue(c(w).shouldOverrideUrlLoading(w, "https://s.b/"));
    assertTrue(c(w).shouldOverrideUrlLoading(w, "https://s.b/2"));
    h.got("loaded", "opened", "clicked", "left", "closed");
    assertEquals("https://s.b/", shadowOf(a).getNextStartedActivity().getDataString());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertNull(a.findViewById(R.id.close));
    w = request("https://d.b/");
    c(w).onReceivedError(w, -2, "", "");
    c(w).onPageFinished(w, "");
    ad.showInterstitial();
    h.got("failed 2", "failed 0");
    w = request("<a>ad</a>,50,html,0,1");
    c(w).onPageFinished(w, "");
    var m = Message.obtain(new Handler(Looper.getMainLooper()), 0, w.new WebViewTransport());
    assertTrue(shadowOf(w).getWebChromeClient().onCreateWindow(w, false, false, m));
    var p = ((WebView.WebViewTransport) m.obj).getWebView();
    c(p).onPageStarted(p, "about:blank", null);
    c(p).onPageStarted(p, "https://s.b/", null);
    h.got("loaded", "clicked", "left", "closed");
    assertEquals("https://s.b/", shadowOf(a).getNextStartedActivity().getDataString());
  }
}
