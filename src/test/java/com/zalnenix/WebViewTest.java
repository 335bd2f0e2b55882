/*
 * Tests how the main screen handles its WebView: start-up settings, loading-indicator timing, when
 * a tap may open a link outside the app, which browser is chosen, load errors, popup windows, the
 * back key and the new-game menu. start launches webView with the launcher intent, keeps its
 * AdWebViewClient and drains the starts made during setup. Helpers drive the client directly: tap
 * sends a touch, loaded runs a page start and finish plus 500 ms, visit adds two history entries,
 * and browser registers a fake browser activity.
 */
package com.zalnenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * HOME is the site's base address and OUT a foreign one; the link rules compare URLs against
     * HOME.
     */
    static final String HOME = "http://home.zalnenix.example/", OUT = "https://other.example/x";
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    webView screen;
    WebView web;
    AdWebViewClient client;
    ShadowActivity.IntentForResult intro;
    ShadowPackageManager pm;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(webView.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        screen = Robolectric.buildActivity(webView.class, main).setup().get();
        web = screen.web;
        client = (AdWebViewClient) shadowOf(web).getWebViewClient();
        intro = shadowOf(screen).getNextStartedActivityForResult();
        // Drains the plain start queue too, so tests that expect null or their own intent see
        // nothing from setup.
        shadowOf(screen).getNextStartedActivity();
        pm = shadowOf(app.getPackageManager());
    }

    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Only the action matters; time and coordinates are zero.
     */
    void tap(int action) { web.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0)); }

    /**
     * Two history entries make canGoBack true.
     */
    void visit() { shadowOf(web).pushEntryToHistory(HOME); shadowOf(web).pushEntryToHistory(HOME + "b"); }

    /**
     * The 500 ms matches the delay after onPageFinished before the screen counts the page as
     * loaded.
     */
    void loaded(String url) { client.onPageStarted(web, url, null); client.onPageFinished(web, url); idleFor(500); }

    /**
     * Registers an activity that views http and https links as BROWSABLE; byDefault also adds the
     * DEFAULT category, which getBrowser prefers over every other handler.
     */
    void browser(String pkg, boolean byDefault) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_BROWSABLE);
        if (byDefault) f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("http");
        f.addDataScheme("https");
        pm.addIntentFilterForActivity(cn, f);
    }

    @Test
    public void startsLikeAndroid() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Applications);
        assertNotNull(screen.mTracker);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        String ua = web.getSettings().getUserAgentString();
        // The user agent must contain AppleWebkit but neither Build/ nor Version/.
        assertTrue(ua, ua.contains("AppleWebkit") && !ua.contains("Build/") && !ua.contains("Version/"));
        assertTrue(shadowOf(web).getWebChromeClient() instanceof WebChromeHandler);
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(2, intro.requestCode);
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanStartUrl() {
        assertEquals(HOME + "ko/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageLoadingAndLinks() throws Exception {
        browser("org.browser", true);
        // The indicator shows on page start and hides exactly 500 ms after finish; at 499 ms the
        // page is not yet loaded.
        client.onPageStarted(web, HOME + "a", null);
        assertEquals(View.VISIBLE, screen.mloadingView.getVisibility());
        client.onPageFinished(web, HOME + "a");
        idleFor(499);
        assertFalse(screen.pageLoaded);
        idleFor(1);
        assertEquals(View.GONE, screen.mloadingView.getVisibility());
        List<Map<String, String>> hits = ReflectionHelpers.getField(screen.mTracker, "hits");
        // The last tracker hit names the screen as host plus path, without the scheme.
        assertEquals("home.zalnenix.example/a", hits.get(hits.size() - 1).get("&cd"));
        tap(MotionEvent.ACTION_UP);
        // A lifted tap on a loaded page sends a foreign URL to the default browser, with the
        // intent's package set to it.
        assertTrue(client.shouldOverrideUrlLoading(web, OUT));
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(OUT, out.getDataString());
        assertEquals("org.browser", out.getPackage());
        tap(MotionEvent.ACTION_UP);
        assertFalse(client.shouldOverrideUrlLoading(web, HOME + "b"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The loading timeout counts from the latest page start: /b started 6000 ms after /a, so
        // /a's 10 s timer passed without hiding anything, and the indicator hides exactly 10,000
        // ms after /b started.
        idleFor(5_500);
        client.onPageStarted(web, HOME + "b", null);
        idleFor(9_999);
        assertEquals("past /a's timeout", View.VISIBLE, screen.mloadingView.getVisibility());
        idleFor(1);
        assertEquals(View.GONE, screen.mloadingView.getVisibility());
    }

    @Test
    public void openExternalRules() {
        loaded(HOME);
        // Opening a link outside needs a tap, the tap must be ACTION_UP, and the current page must
        // be loaded.
        assertFalse("no tap", client.shouldOverrideUrlLoading(web, OUT));
        tap(MotionEvent.ACTION_DOWN);
        assertFalse("not a lift", client.shouldOverrideUrlLoading(web, OUT));
        tap(MotionEvent.ACTION_UP);
        client.onPageStarted(web, HOME + "n", null);
        assertFalse("page not loaded", client.shouldOverrideUrlLoading(web, OUT));
        idleFor(10_000);
        assertEquals(View.GONE, screen.mloadingView.getVisibility());
        tap(MotionEvent.ACTION_UP);
        // A timeout hides the indicator but does not count as a loaded page.
        assertFalse("timeout does not mark loaded", client.shouldOverrideUrlLoading(web, OUT));
        loaded(HOME);
        tap(MotionEvent.ACTION_UP);
        // A null URL is not overridden, while a market URL is opened; that consumes the tap, so
        // the next link stays inside.
        assertFalse(client.shouldOverrideUrlLoading(web, (String) null));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertFalse("one tap opens one link", client.shouldOverrideUrlLoading(web, OUT));
        assertEquals("market://details?id=x", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void browserOrder() throws Exception {
        String url = HOME + "x";
        // With no browser installed the result is "". Among the three non-default browsers c.other
        // wins, the listed package beats those, and a DEFAULT-category browser beats all.
        assertEquals("", screen.getBrowser(url, screen));
        for (String p : new String[] {"a.mercedes.web", "b", "c.other"}) browser(p, false);
        assertEquals("c.other", screen.getBrowser(url, screen));
        browser("com.sec.android.app.sbrowser", false);
        assertEquals("com.sec.android.app.sbrowser", screen.getBrowser(url, screen));
        browser("org.default", true);
        assertEquals("org.default", screen.getBrowser(url, screen));
    }

    @Test
    public void loadErrorClosesScreen() {
        // Error -2 on the site's own page blanks the WebView and shows an ERROR dialog; its
        // positive button finishes the screen.
        client.onReceivedError(web, -2, "host lookup", HOME + "p");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorFilter() {
        // Errors -6 and -8 on these URLs are ignored. Once the screen is finishing, an error still
        // blanks the page but shows no dialog.
        client.onReceivedError(web, -6, "connect", HOME);
        client.onReceivedError(web, -8, "timeout", OUT);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        screen.finish();
        client.onReceivedError(web, -8, "timeout", HOME);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void popupNestsInPage() {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        // onCreateWindow nests the popup inside the main WebView and gives it a
        // DispatchingWebViewClient that applies the same link rules.
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, msg));
        WebView pop = transport.getWebView();
        assertSame(web, pop.getParent());
        WebViewClient popClient = shadowOf(pop).getWebViewClient();
        assertTrue(popClient instanceof app.dispatch.DispatchingWebViewClient);
        loaded(HOME);
        tap(MotionEvent.ACTION_UP);
        assertTrue(popClient.shouldOverrideUrlLoading(pop, OUT));
        assertEquals(OUT, shadowOf(screen).getNextStartedActivity().getDataString());
        tap(MotionEvent.ACTION_UP);
        assertFalse(popClient.shouldOverrideUrlLoading(pop, HOME + "in"));
    }

    @Test
    public void backKey() {
        visit();
        // The first back press goes back in history and shows the toast; a second press finishes
        // the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(screen.getString(R.string.activity_stop_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWindowCloses() {
        // With no history, back does not navigate but opens a 2000 ms window in which appFlag is
        // true; once it has passed, back again does not finish.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("cannot go back", 0, shadowOf(web).getGoBackInvocations());
        idleFor(1999);
        assertTrue(screen.appFlag);
        idleFor(1);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void menuNewGame() {
        RoboMenu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        // The menu is prepared only when there is history to clear.
        assertFalse(screen.onPrepareOptionsMenu(menu));
        visit();
        assertTrue(screen.onPrepareOptionsMenu(menu));
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.new_game)));
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void clearHistoryIsOneShot() {
        // New game makes the next onPageFinished clear history and blocks back until then; the
        // clear happens once, so later history stays.
        shadowOf(screen).clickMenuItem(R.id.new_game);
        visit();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("no back while clearing", 0, shadowOf(web).getGoBackInvocations());
        client.onPageFinished(web, HOME);
        assertFalse(web.canGoBack());
        visit();
        client.onPageFinished(web, HOME + "b");
        assertTrue("one-shot", web.canGoBack());
    }
}
