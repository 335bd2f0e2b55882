/*
 * Tests the banner ad against the local AdServer, which is started before each test. loadAd
 * fetches a creative over HTTP, reports the outcome to the listener and renders it into
 * bannerWebView with BASE_URL. Listener callbacks can come from other threads, so events is a
 * thread-safe list that await polls while draining the main looper. Every banner made by banner()
 * is kept so that tearDown can destroy it.
 */
package io.obtetix.suezx;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import adserver.AdServer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SuezXBannerAdTest {
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<SuezXBannerAd> banners = new ArrayList<>();
    Activity activity;

    @Before public void setUp() {
        AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader needs these three permissions; one test later denies one of them to take the
        // failure path.
        shadowOf(activity.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
    }

    @After public void tearDown() { for (SuezXBannerAd b : banners) b.destroy(); }

    SuezXBannerAd banner(String pi, String ii) {
        SuezXBannerAd b = new SuezXBannerAd(activity);
        banners.add(b);
        b.setPublisherId(pi);
        b.setInventoryId(ii);
        b.setBannerListener(new SuezXBannerAd.SuezXBannerListener() {
            public void onBannerLoaded() { events.add("loaded"); }
            public void onBannerFailed(SuezXError e) { events.add(e.name()); }
            public void onBannerClicked() { events.add("clicked"); }
            public void onBannerClosed() { events.add("closed"); }
        });
        return b;
    }

    /**
     * Each round idles the main looper and sleeps 20 ms, for up to 750 rounds (about 15 s), until
     * n events arrive. The list is returned even on timeout, so the caller's assertion shows what
     * did arrive.
     */
    List<String> await(int n) throws InterruptedException {
        for (int i = 0; i < 750 && events.size() < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return events;
    }

    String loaded(SuezXBannerAd b) {
        // Every render uses BASE_URL as its base, so each read checks it.
        assertEquals(SuezXBannerAd.BASE_URL, shadowOf(b.bannerWebView).getLastLoadDataWithBaseURL().baseUrl);
        return shadowOf(b.bannerWebView).getLastLoadDataWithBaseURL().data;
    }

    @Test public void loadAdFetchesAndRendersJsonCreative() throws Exception {
        SuezXBannerAd b = banner("pub1", "inv1");
        b.loadAd();
        assertEquals(List.of("loaded"), await(1));
        String html = loaded(b);
        assertTrue(html, html.startsWith("<html>") && html.contains("Ad for publisher pub1, inventory inv1"));
        b.setAdHeight(100);
        b.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is given in dp, so 100 becomes 100 times the display density in pixels.
        assertEquals((int) (100 * activity.getResources().getDisplayMetrics().density), b.bannerWebView.getMeasuredHeight());
    }

    @Test public void statusesAndBodiesMapToErrors() throws Exception {
        // Each case lists the publisher id, the inventory id and the expected error name. The
        // nofill and error statuses, an unknown publisher and an unparseable body each map to an
        // error, and an empty id on either side gives INVALID_ID.
        String[][] cases = {{"p", "nofill", "NO_FILL"}, {"p", "error", "SERVER_ERROR"}, {"unknown", "x", "SERVER_ERROR"},
                {"p", "garbage", "SERVER_ERROR"}, {"", "x", "INVALID_ID"}, {"p", "", "INVALID_ID"}};
        for (String[] c : cases) {
            events.clear();
            banner(c[0], c[1]).loadAd();
            assertEquals(c[0] + "/" + c[1], List.of(c[2]), await(1));
        }
        events.clear();
        // Port 1 cannot be reached, so getResponse returns an empty string and reports
        // UNSPECIFIED; the list is checked without waiting, so this happens on the calling thread.
        assertEquals("", banner("p", "i").getResponse("https://ad.adserver.example:1/appbanner.serve?pi=p&ii=i"));
        assertEquals(List.of("UNSPECIFIED"), events);
    }

    @Test public void renderAdAcceptsHtmlAndRejectsOtherBodies() throws Exception {
        // Inventory "html" makes the server return plain HTML, which is loaded as it is.
        SuezXBannerAd b = banner("pub1", "html");
        b.loadAd();
        assertEquals(List.of("loaded"), await(1));
        assertTrue(loaded(b).startsWith("<html><body"));
        events.clear();
        // Three bodies give two events: the empty and space-led bodies produce a single
        // SERVER_ERROR, and the body that starts with a tag is loaded.
        b.renderAd("");
        b.renderAd(" <p>");
        b.renderAd("<p>x</p>");
        assertEquals(List.of("SERVER_ERROR", "loaded"), await(2));
        assertEquals("<p>x</p>", loaded(b));
    }

    @Test public void parseJson() {
        SuezXCreative c = SuezXUtils.parseJson("{\"adHeight\":50,\"adWidth\":320,\"html\":\"<b>x</b>\"}");
        assertEquals("50, 320, <b>x</b>", c.toString());
        // A truncated document, or one without html, gives the defaults "0, 0, null"; an adHeight
        // read before the failure is not kept.
        assertEquals("0, 0, null", SuezXUtils.parseJson("{\"adHeight\":50,\"html\":\"<b>").toString());
        assertEquals("0, 0, null", SuezXUtils.parseJson("{\"adHeight\":50,\"adWidth\":320}").toString());
    }

    @Test public void missingPermissionFailsWithDialog() throws Exception {
        // Losing one required permission stops the load before any WebView is made and shows a
        // dialog; PERMISSION_DENIED is the first event reported.
        shadowOf(activity.getApplication()).denyPermissions(ACCESS_WIFI_STATE);
        SuezXBannerAd b = banner("", "");
        b.loadAd();
        assertEquals("PERMISSION_DENIED", await(2).get(0));
        assertNull(b.bannerWebView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test public void requestUrlCarriesDeviceParameters() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperator("310410");
        SuezXBannerAd b = banner("pub1", "inv1"), main = banner("pub1", "inv1");
        String[] url = new String[2];
        // The advertising-id lookup must not run on the main thread, so both the URL and the id
        // are taken on a worker thread and then compared.
        Thread t = new Thread(() -> { url[0] = b.createRequestUrl(); url[1] = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(); });
        t.start();
        t.join();
        Uri u = Uri.parse(url[0]);
        assertEquals("https://ad.adserver.example/appbanner.serve", url[0].substring(0, url[0].indexOf('?')));
        // The operator "310410" is split into mcc 310 and mnc 410, and ua must equal the default
        // WebView user agent.
        String[][] expected = {{"pi", "pub1"}, {"ii", "inv1"}, {"os", "android"}, {"v", "2.1.0"}, {"udid", url[1]}, {"dnt", "0"},
                {"bundle", "com.zalnenix"}, {"locale", "en"}, {"gdpr", "0"}, {"mcc", "310"}, {"mnc", "410"}, {"mraid", "0"}, {"ua", new WebView(activity).getSettings().getUserAgentString()}};
        for (String[] e : expected) assertEquals(e[0], e[1], u.getQueryParameter(e[0]));
        // A URL built on the main thread, where the id is not read, has an empty udid.
        assertEquals("", Uri.parse(main.createRequestUrl()).getQueryParameter("udid"));
    }

    @Test public void creativeLinkOpensOutsideAndSetCloseCloses() throws Exception {
        SuezXBannerAd b = banner("pub1", "inv1");
        b.loadAd();
        await(1);
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(loaded(b));
        assertTrue(m.find());
        // The creative HTML escapes & inside the link, so it is unescaped to get the URL the
        // WebView would load.
        String link = m.group(1).replace("&amp;", "&");
        WebView wv = b.bannerWebView;
        // The ad link is taken out of the WebView and opened with ACTION_VIEW; about:blank stays
        // inside the WebView.
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(wv, link));
        assertFalse(wv.getWebViewClient().shouldOverrideUrlLoading(wv, "about:blank"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://ad.adserver.example/click?pi=pub1&ii=inv1", view.getDataString());
        ((SuezXBannerWebInterface) shadowOf(wv).getJavascriptInterface("tpmn_android")).setClose("");
        // setClose from the page hides the banner and removes its WebView, with the close event
        // following the click.
        assertEquals(List.of("loaded", "clicked", "closed"), await(3));
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(0, b.getChildCount());
    }

    @Test public void controllerLoadsOnlyWhileShown() throws Exception {
        SuezXBannerAd b = banner("pub1", "inv1");
        b.setRefreshInterval(5);
        // The refresh interval is clamped to the range 20 to 120: 5 becomes 20 and 300 becomes
        // 120.
        assertEquals(20, b.getRefreshInterval());
        b.setRefreshInterval(300);
        assertEquals(120, b.getRefreshInterval());
        b.setVisibility(View.GONE);
        activity.setContentView(b);
        // While attached but GONE, the banner loads nothing for half a second; becoming VISIBLE
        // starts a load.
        Thread.sleep(500);
        assertEquals(List.of(), await(0));
        b.setVisibility(View.VISIBLE);
        assertEquals(List.of("loaded"), await(1));
        assertTrue(loaded(b).contains("inventory inv1"));
    }
}
