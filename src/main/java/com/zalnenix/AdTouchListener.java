/*
 * Records on the webView activity whether the latest touch event was a finger lift (ACTION_UP).
 */
package com.zalnenix;

import android.view.MotionEvent;
import android.view.View;

public final class AdTouchListener implements View.OnTouchListener {
    public final webView webView;
    public AdTouchListener(webView webview) { this.webView = webview; }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        final webView webview = this.webView;
        // Cleared first, so any event other than ACTION_UP resets it; returning false leaves the
        // touch to the view as usual.
        webview.adClicked=false;
        if (motionevent.getAction()==MotionEvent.ACTION_UP) {
            webview.adClicked=true;
        }

		return false;
	}
}
