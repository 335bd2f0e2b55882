/*
 * Gives page JavaScript a setClose call, which ignores its url and posts a DispatchRunnable to the
 * handler of the thread that built this object.
 */
package io.obtetix.suezx;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import app.dispatch.DispatchRunnable;

public class SuezXBannerWebInterface
{
	private final Handler handler = new Handler();
	public final SuezXBannerAd banner;

	public SuezXBannerWebInterface(SuezXBannerAd banner)
	{
		this.banner = banner;
	}

	@JavascriptInterface
	public void setClose(String url)
	{
		handler.post(new DispatchRunnable(this,28));
	}
}
