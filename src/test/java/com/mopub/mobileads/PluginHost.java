/*
 * Drives each ad adapter through the calls a mediation host makes, first with full server extras
 * and then with keys removed, and records or prints every callback a listening host receives.
 * Heard collects event words in a list, and take pumps the Robolectric main looper until enough
 * events arrive, so adapters that post their callbacks still report. mopub routes each adapter to
 * banner or interstitial calls by the interface it implements, and host also exercises
 * AdmobWVInterstitial with one payload and with an empty one. The activity, permissions and
 * AdServer must be set up before any adapter loads.
 */
package com.mopub.mobileads;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.google.ads.mediation.AdmobWVInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.kakao.adfit.ads.ba.BannerAdView;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls each ad-network plug-in as MoPub or AdMob does, with good extras and with some missing, and prints what
 * the host's listener hears. Run: mvn -q test-compile exec:exec@start -Dmain=com.mopub.mobileads.PluginHost
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
  /** A host's listener: keeps what it hears, prints it if named. */
  public static class Heard implements CustomEventBanner.CustomEventBannerListener,
      CustomEventInterstitial.CustomEventInterstitialListener, CustomEventInterstitialListener {
    /**
     * The list is copy-on-write, so events added from any thread and take's size checks and
     * copying need no locking.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    public String name;
    public View view;
    /**
     * With name left null the events are only logged; named hosts also print each one, indented.
     */
    void hear(String e) { log.add(e); if (name != null) System.out.println("  " + name + " heard: " + e); }
    /**
     * Keeps the loaded view; every listener interface maps onto the same short words, so MoPub and
     * AdMob callbacks compare alike in take results.
     */
    public void onBannerLoaded(View v) { view = v; hear("loaded"); }
    public void onBannerFailed(MoPubErrorCode c) { hear("failed " + c); }
    public void onBannerClicked() { hear("clicked"); }
    public void onInterstitialLoaded() { hear("loaded"); }
    public void onInterstitialFailed(MoPubErrorCode c) { hear("failed " + c); }
    public void onInterstitialShown() { hear("shown"); }
    public void onInterstitialClicked() { hear("clicked"); }
    public void onInterstitialDismissed() { hear("dismissed"); }
    public void onAdLoaded() { hear("loaded"); }
    public void onAdFailedToLoad(int c) { hear("failed " + c); }
    public void onAdOpened() { hear("opened"); }
    public void onAdClicked() { hear("clicked"); }
    public void onAdClosed() { hear("closed"); }
    public void onAdLeftApplication() { hear("left"); }

    /** Runs the looper until n events came (10 s at most); returns and clears them. */
    List<String> take(int n) throws InterruptedException {
      // Each round advances looper time by 10 ms and sleeps 10 ms of real time, so both posted
      // tasks and work on other threads progress. It stops as soon as n events are logged, or
      // after 1000 rounds, about 10 s.
      for (int i = 0; i < 1000 && log.size() < n; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10); }
      // A final idle runs whatever is already due, so the result can hold more than n events.
      shadowOf(Looper.getMainLooper()).idle();
      // Copies and then clears the log so the next take starts empty; after a timeout the list can
      // be shorter than n.
      var got = new ArrayList<>(log); log.clear(); return got;
    }

    /**
     * Needs the exact sequence: a missing, extra or reordered event fails the assertion.
     */
    public void got(String... e) throws Exception { org.junit.Assert.assertEquals(List.of(e), take(e.length)); }
  }

  public static java.lang.reflect.Field field(Class<?> c, String n) throws Exception {
    // getDeclaredField sees only fields declared on c itself, not inherited ones.
    var f = c.getDeclaredField(n); f.setAccessible(true); return f;
  }

  /**
   * Pairs consecutive arguments as key and value, and an odd count throws on the last key. The
   * TreeMap sorts keys, so ex("pid", "demo", "h", "250") prints as {h=250, pid=demo} on every run;
   * a repeated key keeps its last value.
   */
  public static Map<String, String> ex(String... kv) {
    var m = new TreeMap<String, String>();
    for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    return m;
  }

  @Test public void host() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    // Gives the activity a root view that adapters can attach to, and that the close-button lookup
    // below searches.
    a.setContentView(new FrameLayout(a));
    shadowOf(a.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
    adserver.AdServer.start();
    System.out.println("AdFit and AdPopcorn stand-ins fill; SuezX loads from the stand-in ad server.");
    // One chained assignment sets all three fill flags, so these classes report an ad instead of
    // failing.
    BannerAdView.fill = AdPopcornSSPBannerAd.fill = AdPopcornSSPInterstitialAd.fill = true;
    // Each call runs the full extras first and then a reduced map, for example the AdPopcorn
    // banner without pid, to show how an adapter reports missing keys.
    mopub(a, new MopubAdfitBannerAdapter(), ex("appcode", "DAN-demo"), ex());
    mopub(a, new MopubAdpopcornSSPBannerAdapter(), ex("pid", "demo", "h", "250"), ex("h", "250"));
    mopub(a, new MopubSuezxBannerAdapter(), ex("pi", "pub", "ii", "inv"), ex("pi", "pub"));
    mopub(a, new MopubAdpopcornSSPInterstitialAdapter(), ex("pid", "demo"), ex());
    mopub(a, new MopubSuezxInterstitialAdapter(), ex("pi", "pub", "ii", "inv"), ex("ii", "inv"));
    // Runs the interstitial once with a comma-separated payload and once with an empty string.
    for (String p : List.of("<a href='https://shop.example/'>Ad</a>,250,html", "")) {
      Thread.sleep(1000);
      var ad = new AdmobWVInterstitial();
      var h = new Heard();
      h.name = "AdmobWVInterstitial";
      System.out.println("AdMob: requestInterstitialAd \"" + p + "\", page finished, showInterstitial if loaded, close tapped, onDestroy");
      ad.requestInterstitialAd(a, h, p, null, null);
      // Reads the private bannerAdView; it is null when the request created no WebView, and then
      // no page-finished call is made.
      var web = (WebView) field(AdmobWVInterstitial.class, "bannerAdView").get(ad);
      // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand to
      // run the adapter's page-finished handling.
      if (web != null) shadowOf(web).getWebViewClient().onPageFinished(web, "");
      // Only after a loaded event: show the ad, tap the close view in the activity, then collect
      // the next two events.
      if (h.take(1).contains("loaded")) { ad.showInterstitial(); a.findViewById(com.zalnenix.R.id.close).performClick(); h.take(2); }
      ad.onDestroy();
    }
  }

  /**
   * Every extras map runs a full cycle on the same adapter instance and the same Heard.
   */
  static void mopub(Activity a, Object p, Map<String, String>... extras) throws Exception {
    var h = new Heard();
    h.name = p.getClass().getSimpleName();
    for (Map<String, String> x : extras) {
      // An object that implements neither interface is skipped without output.
      if (p instanceof CustomEventBanner b) {
        System.out.println("MoPub: loadBanner " + x + ", onPause, onResume, onInvalidate");
        // Each load gets a new empty local map; take(1) waits for the load result but asserts
        // nothing about it.
        b.loadBanner(a, h, new HashMap<>(), x); h.take(1);
        b.onPause(); b.onResume(); b.onInvalidate();
      } else if (p instanceof CustomEventInterstitial i) {
        System.out.println("MoPub: loadInterstitial " + x + ", showInterstitial once loaded, onInvalidate");
        i.loadInterstitial(a, h, new HashMap<>(), x);
        // showInterstitial is called only when the load succeeded; a failed load skips straight to
        // onInvalidate.
        if (h.take(1).contains("loaded")) { i.showInterstitial(); h.take(1); }
        i.onInvalidate();
      }
    }
  }

  public static void main(String[] args) {
    // The exit status reflects the JUnit result, so a command-line run fails when a test fails.
    System.exit(JUnitCore.runClasses(PluginHost.class).wasSuccessful() ? 0 : 1);
  }
}
