/*
 * Intro screen that applies the configured orientation, shows main2, and hands control to
 * DelayedAction, which polls the shared interstitial and then finishes this activity with
 * RESULT_OK.
 */
package com.zalnenix;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class IntroActivity extends Activity {
    int count = 0;
    Applications application;
    final Handler handle = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value other than portrait or landscape keeps the default orientation.
        switch (getString(R.string.screen_orientation)) {
            case "portrait":
                IntroActivity.this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
            case "landscape":
                IntroActivity.this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                break;
        }

        setContentView(R.layout.main2);
        application = (Applications) getApplication();
        // DelayedAction increments count to cap its retries.
        count = 0;

        handle.postDelayed(new DelayedAction(this, 0), 1 * 1000);
    }

    @Override
    public void onDestroy() {
        // Drops pending DelayedActions so none runs after destruction.
        try { handle.removeCallbacksAndMessages(null); } catch (Exception ex){}

        super.onDestroy();
    }
}
