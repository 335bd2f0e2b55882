/*
 * Runnable posted on a Handler whose kind selects the job: 0 waits for and shows the intro
 * interstitial, 1 finishes the intro activity, and any other value clears webView's appFlag.
 */
package com.zalnenix;

import android.app.Activity;

public final class DelayedAction implements Runnable {
    public final Object owner;
    public final int kind;
    public DelayedAction(Object owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final void run() { switch (kind) {
        case 0: {
        final IntroActivity introactivity = (IntroActivity) this.owner;
        // Shown as soon as ready; otherwise it retries each second while count < 9 and interDone
        // is not 1. From the first run at 1 s, it gives up on the run near 10 s, after nine
        // retries.
        if (introactivity.application.mInterstitial != null && introactivity.application.mInterstitial.isReady()) {
            introactivity.application.mInterstitial.show();
            introactivity.application.interDone=1;
        } else if (introactivity.count<9 && introactivity.application.interDone!=1) {
            introactivity.count++;
            introactivity.handle.postDelayed(this, 1 * 1000);
            return;
        }

        introactivity.setResult(Activity.RESULT_OK, introactivity.getIntent());
        // The finish step runs 100 ms later; its owner is this runnable, so case 1 unwraps two
        // owners to reach the activity.
        introactivity.handle.postDelayed(new DelayedAction(this, 1), 100);
        return;
        }
        case 1: {
        DelayedAction delayedaction = (DelayedAction) this.owner;
            ((IntroActivity) delayedaction.owner).finish();
        return;
        }
        default: {
        final webView webview = (webView) this.owner;
        webview.appFlag=false;
        return;
        }
    }}
}
