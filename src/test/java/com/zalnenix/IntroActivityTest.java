/*
 * Tests IntroActivity's timing once webView starts it for result: when the interstitial wait ends
 * it sets RESULT_OK and finishes about 100 ms later, it shows a ready MoPub interstitial, it stops
 * polling at a limit, and it stops all work after destroy. Time moves only through idleFor on the
 * paused main looper, so the asserts pin exact millisecond boundaries.
 */
package com.zalnenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @After
    public void reset() { MoPubInterstitial.fill = false; }

    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Builds the intro from the intent the screen really started, so its extras match a real
     * launch.
     */
    static IntroActivity introFromScreen() {
        webView screen = Robolectric.buildActivity(webView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    @Test
    public void endsAfterFailedInterstitial() {
        IntroActivity intro = introFromScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, intro.getRequestedOrientation());
        // At 1000 ms the result is already set, but finishing waits another 100 ms.
        idleFor(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertFalse(intro.isFinishing());
        idleFor(100);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void showsReadyInterstitial() {
        MoPubInterstitial.fill = true;
        IntroActivity intro = introFromScreen();
        MoPubInterstitial ad = intro.application.mInterstitial;
        assertTrue(ad.isReady());
        assertEquals(0, intro.application.interDone);
        // By 1100 ms the ready ad was shown, which clears isReady, counted as one finished wait,
        // and the intro finished.
        idleFor(1100);
        assertFalse("shown", ad.isReady());
        assertEquals(1, intro.application.interDone);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void pollLimitAndDestroy() {
        // Started without the screen's intent; after 10 s the poll count stops at 9 and finishing
        // follows 100 ms later.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idleFor(10_000);
        assertEquals(9, intro.count);
        assertFalse(intro.isFinishing());
        idleFor(100);
        assertTrue(intro.isFinishing());
        ActivityController<IntroActivity> gone = Robolectric.buildActivity(IntroActivity.class).setup();
        idleFor(2000);
        // Destroying at 2 s must cancel pending work: 11 s later no result is set and the activity
        // is not finishing.
        gone.pause().stop().destroy();
        idleFor(11_000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gone.get()).getResultCode());
        assertFalse(gone.get().isFinishing());
    }
}
