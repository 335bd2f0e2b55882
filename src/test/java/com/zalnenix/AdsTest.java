/*
 * Tests which ad path the main webView screen takes and how it passes lifecycle events to its ad
 * objects. Static fill flags on the ad classes decide whether loads succeed, and reset clears them
 * along with MoPub's static sdkInitialized field, so no test inherits another's state. Each test
 * builds the activity, idles the main looper so posted ad callbacks run, and then inspects fields
 * of the screen, its Applications object and the ad objects through reflection.
 */
package com.zalnenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** The main screen with an empty MoPub unit id, which makes it take the Adlib path. */
    public static class AdlibScreen extends webView {
        /**
         * Created once, on first use, so every getResources call returns the same wrapper.
         */
        private Resources res;

        @Override
        public Resources getResources() {
            if (res == null) {
                Resources r = super.getResources();
                // The wrapper shares the real assets, display metrics and configuration, and
                // changes only getText for mopub_AdUnit_id, which returns "". All other ids pass
                // through unchanged.
                res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public CharSequence getText(int id) { return id == R.string.mopub_AdUnit_id ? "" : super.getText(id); }
                };
            }
            return res;
        }
    }

    /**
     * Runs both before and after each test, so a failed test cannot leave fill flags set.
     */
    @Before
    @After
    public void reset() {
        // The flag is static; if it stayed true, the next screen would find the SDK already
        // started and load its ads itself, as the end of loadedBannerDropsAdfit shows.
        ReflectionHelpers.setStaticField(MoPub.class, "sdkInitialized", false);
        MoPubView.fill = MoPubInterstitial.fill = BannerAdView.fill = AdlibManager.fill = false;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static boolean flag(Object o, String name) { return ReflectionHelpers.<Boolean>getField(o, name); }

    @Test
    public void mopubWithAdfitFallback() {
        ActivityController<webView> c = Robolectric.buildActivity(webView.class).setup();
        webView s = c.get();
        idle();
        assertTrue(MoPub.isSdkInitialized());
        MoPubInterstitial inter = s.application.mInterstitial;
        // With every fill flag false the interstitial fails, and that counts as one finished
        // interstitial wait.
        assertEquals("failed interstitial", 1, s.application.interDone);
        MoPubView banner = s.moPubView;
        BannerAdView adfit = s.adfitAdView;
        assertFalse(s.mopubOK);
        // The MoPub banner did not load, so the AdFit banner sits inside adView and adView is
        // visible.
        assertSame(s.adView, adfit.getParent());
        assertEquals(View.VISIBLE, s.adView.getVisibility());
        assertEquals(s.getString(R.string.adfit_bid), ReflectionHelpers.getField(adfit, "clientId"));
        assertTrue(ReflectionHelpers.getField(adfit, "adListener") instanceof AdfitBannerListener);
        // Activity pause and resume reach the AdFit view's private paused flag.
        c.pause();
        assertTrue(flag(adfit, "paused"));
        c.resume();
        assertFalse(flag(adfit, "paused"));
        c.pause().stop().destroy();
        // Destroy must release all three ad objects and drop the application's interstitial
        // reference.
        assertTrue(flag(inter, "destroyed") && flag(banner, "destroyed") && flag(adfit, "destroyed"));
        assertNull(s.application.mInterstitial);
    }

    @Test
    public void loadedBannerDropsAdfit() {
        webView s = Robolectric.buildActivity(webView.class).setup().get();
        idle();
        BannerAdView adfit = s.adfitAdView;
        // Setting fill after setup and reloading gives a banner load that succeeds later, after
        // AdFit was already shown.
        MoPubView.fill = true;
        s.moPubView.loadAd();
        idle();
        assertTrue(s.mopubOK);
        assertEquals(View.GONE, s.adView.getVisibility());
        // A successful MoPub load hides adView, destroys the AdFit view and clears the reference.
        assertNull(s.adfitAdView);
        assertTrue(flag(adfit, "destroyed"));
        MoPubView.fill = false;
        // A later MoPub failure must not bring AdFit back.
        s.moPubView.loadAd();
        idle();
        assertNull("no fall-back once loaded", s.adfitAdView);
        // SDK already started: the next screen loads its ads itself
        MoPubInterstitial.fill = MoPubView.fill = true;
        webView next = Robolectric.buildActivity(webView.class).setup().get();
        idle();
        assertTrue(next.mopubOK);
        assertTrue(next.application.mInterstitial.isReady());
    }

    @Test
    public void adlibWhenMopubIdEmpty() {
        ActivityController<AdlibScreen> c = Robolectric.buildActivity(AdlibScreen.class).setup();
        webView s = c.get();
        idle();
        assertFalse(MoPub.isSdkInitialized());
        assertEquals(View.VISIBLE, s.adView.getVisibility());
        AdlibAdViewContainer box = (AdlibAdViewContainer) s.adView.getChildAt(0);
        // Reads the private platform map that the screen registered with AdlibConfig; only INMOBI
        // and ADAM may be bound.
        Map<String, String> bound = ReflectionHelpers.getField(AdlibConfig.getInstance(), "platforms");
        assertEquals("com.adlib.SubAdlibAdViewTpmn", bound.get("INMOBI"));
        assertEquals("com.adlib.SubAdlibAdViewAdam", bound.get("ADAM"));
        assertFalse(bound.containsKey("ADMOB") || bound.containsKey("CAULY"));
        assertEquals("failed interstitial", 1, s.application.interDone);
        AdlibManager m = ReflectionHelpers.getField(s, "adlibManager");
        // With AdlibManager.fill false, the last event the Adlib handler saw is DID_ERROR.
        assertEquals(AdlibManager.DID_ERROR, ((AdlibEventHandler) ReflectionHelpers.getField(m, "adsHandler")).lastEvent);
        ImageView backfill = (ImageView) box.getChildAt(0);
        // After the error, the container shows the local banner drawable.
        assertEquals(R.drawable.banner, shadowOf(backfill.getDrawable()).getCreatedFromResId());
        // Consumes the intro launch queued at setup, so the next started activity checked is the
        // one from the click.
        shadowOf(s).getNextStartedActivityForResult();
        backfill.performClick();
        assertEquals("market://details?id=com.blognawa.hottools&referrer=utm_source%3Dzalnenix%26utm_medium%3Dbanner",
                shadowOf(s).getNextStartedActivity().getDataString());
        c.pause();
        assertTrue(flag(m, "paused"));
        c.resume();
        assertFalse(flag(m, "paused"));
        c.pause().stop().destroy();
        assertTrue(flag(m, "destroyed"));
        // Destroy empties the Adlib container.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void adlibInterstitialEndsWaitWhenClosed() {
        // With fill true the Adlib interstitial shows, so the wait stays open and interDone stays
        // 0.
        AdlibManager.fill = true;
        webView s = Robolectric.buildActivity(AdlibScreen.class).setup().get();
        idle();
        assertEquals("still showing", 0, s.application.interDone);
        // Posts INTERSTITIAL_CLOSED through a new handler on the main looper, as the SDK's close
        // event would arrive; idling then runs it.
        new AdlibInterstitialHandler(s, Looper.getMainLooper(), 3).sendEmptyMessage(AdlibManager.INTERSTITIAL_CLOSED);
        idle();
        assertEquals(1, s.application.interDone);
    }
}
