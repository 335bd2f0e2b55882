/*
 * Boots the app as the launcher would under Robolectric and prints a report instead of asserting.
 * It resolves the launcher activity from the manifest through the PackageManager, builds it with
 * the MAIN intent, and idles the looper so ad callbacks run. It then reads the webView's public
 * fields to print the page, user agent, ad path and banner state. Last, it starts IntroActivity
 * with the exact intent the screen requested and advances 11 s of looper time to report polls and
 * result.
 */
package com.zalnenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.mopub.common.MoPub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Starts the app as Android does, under Robolectric: the manifest's Application, then its
 * launcher activity, then the intro that the launcher asks for; prints what happened.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the manifest declares no launcher activity, and the cast below fails
        // if the launcher is not webView.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        webView screen = (webView) Robolectric.buildActivity(launcherClass, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: " + launcherClass.getName());
        System.out.println("page loaded: " + shadowOf(screen.web).getLastLoadedUrl());
        System.out.println("user agent: " + screen.web.getSettings().getUserAgentString());

        ShadowActivity.IntentForResult intro = shadowOf(screen).getNextStartedActivityForResult();
        System.out.println("started: " + intro.intent.getComponent().getClassName() + " for result " + intro.requestCode);
        // Reports MoPub only when the banner view exists and the SDK finished initializing.
        System.out.println("ad path: " + (screen.moPubView != null && MoPub.isSdkInitialized() ? "MoPub" : "none"));
        System.out.println("MoPub interstitial failed, interDone = " + screen.application.interDone);
        System.out.println("MoPub banner loaded: " + screen.mopubOK + "; AdFit fall-back banner: "
                + (screen.adfitAdView == null ? "none" : "in adLayout = " + (screen.adfitAdView.getParent() == screen.adView)));

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
        // 11 s is longer than the intro's ten-second poll limit plus its 100 ms finishing delay,
        // so its final state is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        System.out.println("intro: polls " + introActivity.count + ", result " + (shadowOf(introActivity).getResultCode() == Activity.RESULT_OK ? "OK" : "not set")
                + ", finished " + introActivity.isFinishing());
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }
}
