/*
 * Tests the interstitial flow against the local AdServer. loadAd fetches a creative, showAd asks
 * for SuezXInterstitialActivity, and that activity renders the creative in a WebView. The page's
 * close call, a link click, the back key or a load error ends the ad. Progress lives in the static
 * SuezXInterstitialAd.state, which moves from IDLE through LOADING, LOADED and SHOWN back to IDLE,
 * and every failure also returns it to IDLE.
 */
package io.obtetix.suezx;

import static io.obtetix.suezx.SuezXInterstitialAd.SuezXInterstitialState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SuezXInterstitialAdTest {
    /**
     * Listener callbacks may arrive off the main thread, hence a thread-safe list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    SuezXInterstitialAd ad;

    @Before public void setUp() {
        AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // response is static and would otherwise carry one test's creative into the next.
        SuezXInterstitialAd.response = "";
        ad = new SuezXInterstitialAd(activity);
        ad.setInterstitialListener(new SuezXInterstitialAd.SuezXInterstitialListener() {
            public void onInterstitialLoaded() { events.add("loaded"); }
            public void onInterstitialFailed(SuezXError e) { events.add(e.name()); }
            public void onInterstitialDismissed() { events.add("dismissed"); }
            public void onInterstitialClicked() { events.add("clicked"); }
            public void onInterstitialShown() { events.add("shown"); }
        });
    }

    /**
     * Polls up to 750 times at 20 ms, idling the main looper each time, until n events arrive; it
     * returns in any case, so assertions show a timeout.
     */
    List<String> await(int n) throws InterruptedException {
        for (int i = 0; i < 750 && events.size() < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return events;
    }

    void load(String pi, String ii) throws InterruptedException {
        ad.setPublisherId(pi);
        ad.setInventoryId(ii);
        ad.loadAd();
        // Waits for the single outcome event of the load.
        await(1);
    }

    /** Shows the loaded ad and starts the activity it asked for, as Android would. */
    SuezXInterstitialActivity show() {
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent must name the interstitial activity before the activity is built from it.
        assertEquals(SuezXInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SuezXInterstitialActivity.class, intent).setup().get();
    }

    static WebView webView(Activity a) {
        // The activity's content frame holds one container, and that container's first child is
        // the WebView.
        return (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test public void loadsShowsRendersAndCloses() throws Exception {
        assertEquals(IDLE, SuezXInterstitialAd.state);
        ad.setPublisherId("pub2");
        ad.setInventoryId("inv2");
        ad.loadAd();
        // The state turns LOADING at once, before the server replies.
        assertEquals(LOADING, SuezXInterstitialAd.state);
        assertEquals(List.of("loaded"), await(1));
        assertEquals(LOADED, SuezXInterstitialAd.state);
        SuezXInterstitialActivity shown = show();
        assertEquals(SHOWN, SuezXInterstitialAd.state);
        WebView wv = webView(shown);
        assertEquals("https://ad.sdk.example", shadowOf(wv).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("Ad for publisher pub2, inventory inv2"));
        ((SuezXInterstitialWebInterface) shadowOf(wv).getJavascriptInterface("tpmn_android")).setClose("");
        assertEquals(List.of("loaded", "shown", "dismissed"), await(3));
        assertEquals(IDLE, SuezXInterstitialAd.state);
        // After setClose, dismissed follows shown, the state returns to IDLE and the activity
        // finishes.
        assertTrue(shown.isFinishing());
    }

    @Test public void stateMachineAndErrors() throws Exception {
        // Showing with nothing loaded fails at once with INTERSTITIAL_LOAD_ERROR.
        ad.showAd();
        assertEquals(List.of("INTERSTITIAL_LOAD_ERROR"), events);
        String[][] cases = {{"p", "nofill", "NO_FILL"}, {"p", "error", "SERVER_ERROR"}, {"unknown", "x", "SERVER_ERROR"}, {"", "x", "INVALID_ID"}};
        for (String[] c : cases) {
            events.clear();
            load(c[0], c[1]);
            assertEquals(c[1], List.of(c[2]), events);
            assertEquals(IDLE, SuezXInterstitialAd.state);
        }
        events.clear();
        ad.setPublisherId("p");
        ad.setInventoryId("garbage");
        // Two loads in a row still give a single loaded event; the pause lets the second reply
        // settle before the state is read.
        ad.loadAd();
        load("p", "garbage");
        Thread.sleep(300);
        assertEquals(LOADED, SuezXInterstitialAd.state);
        show();
        // The garbage body passes loading but fails at render time with SERVER_ERROR, after shown,
        // and the state goes back to IDLE.
        assertEquals(List.of("loaded", "shown", "SERVER_ERROR"), events);
        assertEquals(IDLE, SuezXInterstitialAd.state);
    }

    @Test public void jsonCreativeRendersItsHtml() throws Exception {
        load("pub2", "json");
        String html = shadowOf(webView(show())).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html>") && html.contains("inventory json"));
    }

    @Test public void clickBackKeyAndLoadErrorEndIt() throws Exception {
        load("pub2", "inv2");
        SuezXInterstitialActivity shown = show();
        WebView wv = webView(shown);
        // The click is taken out of the WebView and opened with ACTION_VIEW from the shown
        // activity.
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(wv, "https://ad.sdk.example/click?pi=pub2&ii=inv2"));
        Intent view = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://ad.sdk.example/click?pi=pub2&ii=inv2", view.getDataString());
        // Back dismisses the ad. Click and dismiss are checked without waiting, so they are
        // reported on the calling thread.
        shown.onBackPressed();
        assertEquals(List.of("loaded", "shown", "clicked", "dismissed"), events);
        assertEquals(IDLE, SuezXInterstitialAd.state);
        assertTrue(shown.isFinishing());
        events.clear();
        load("pub2", "inv2");
        shown = show();
        // -2 is WebViewClient's host-lookup error code; a page load error ends the ad with
        // NETWORK_ERROR and finishes the activity.
        webView(shown).getWebViewClient().onReceivedError(webView(shown), -2, "lookup", "https://ad.sdk.example/x.js");
        assertEquals(List.of("loaded", "shown", "NETWORK_ERROR"), events);
        assertEquals(IDLE, SuezXInterstitialAd.state);
        assertTrue(shown.isFinishing());
    }
}
