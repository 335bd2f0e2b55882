/*
 * Lets page script ask to close: setClose, called from the WebView's JavaScript thread, ignores
 * its argument and posts a DispatchRunnable to the Handler's thread.
 */
package io.obtetix.suezx;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import app.dispatch.DispatchRunnable;

public class SuezXInterstitialWebInterface {
	private final Handler handler = new Handler();
	public final SuezXInterstitialActivity interstitialActivity;

	public SuezXInterstitialWebInterface(SuezXInterstitialActivity interstitialActivity) {
		this.interstitialActivity = interstitialActivity;
	}

	@JavascriptInterface
	public void setClose(String string) {
		handler.post(new DispatchRunnable(this, 29));
	}
}
