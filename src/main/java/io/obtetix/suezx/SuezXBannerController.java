/*
 * Runs an AutoRefreshTask for one banner on a single dedicated thread. viewAd(true) starts that
 * thread once or wakes a paused task, but only while the banner reports it is in the foreground.
 * viewAd(false) pauses the task, and closeAd interrupts the thread and drops the banner.
 */
package io.obtetix.suezx;

public class SuezXBannerController
{
	private static final String TAG = "SuezXBannerController";

	private SuezXBannerAd banner;
	private final AutoRefreshTask runAd;
	/**
	 * A Thread can start only once, so after closeAd the banner needs a new controller.
	 */
	private final Thread runAdThread;

	private boolean visible;

	public SuezXBannerController(SuezXBannerAd adView)
	{
		this.banner = adView;
		this.runAd = new AutoRefreshTask(adView);
		this.runAdThread = new Thread(this.runAd, "AdlaneAdViewUpdater");
	}

	public void closeAd()
	{
		if ((runAdThread != null) && (runAdThread.isAlive()))
		{
			runAdThread.interrupt();
		}

		viewAd(false);
		banner = null;
	}

	public void viewAd(boolean show)
	{
		this.visible = show;
		if (show)
		{
			if ((banner == null) || (!banner.isInForeground()))
			{
				return;
			}

			if ((runAdThread != null))
			{
				// Clears paused and notifies waiters under runAd.lock.
				if ((runAd.paused))
				{
					synchronized (runAd.lock)
					{
						runAd.paused = false;
						runAd.lock.notifyAll();
					}
				}
				else
				{
					try
					{
						if (!runAdThread.isAlive())
						{
							runAdThread.start();
						}
					}
					catch (Exception e) { }
				}
			}
		}
		else
		{
			if (runAd != null)
			{
				runAd.pause();
			}
		}
	}
}
