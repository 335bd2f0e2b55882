/*
 * Periodically reloads a banner ad on a background thread while the app is in the foreground and
 * the banner is visible. The banner is held weakly so a running task does not keep it alive; once
 * it has been collected, run returns at once. pause sets a flag under lock, and the loop blocks on
 * that lock until the flag is cleared and the lock is notified.
 */
package io.obtetix.suezx;

import java.lang.ref.WeakReference;

final public class AutoRefreshTask implements Runnable {
    public final WeakReference adRef;
    public final Object lock = new Object();
    public boolean paused;

    public AutoRefreshTask(SuezXBannerAd ad) {
        this.adRef = new WeakReference(ad);
        this.paused = false;
    }

    public final void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    final public void run() {
        final SuezXBannerAd ad = (SuezXBannerAd) adRef.get();
        if (ad == null) {
            return;
        }
        if (ad.isAutoRefresh()) {
            do {
                try {
                    if (ad.isInForeground()) {
                        if (!paused && ad.isShown()) {
                            ad.loadAd();
                        }
                        // The interval is in seconds, e.g. 30 gives a 30000 ms sleep; an interrupt
                        // during the sleep throws and ends the task.
                        Thread.sleep(ad.getRefreshInterval() * 1000);  // ms
                    } else {
                        paused = true;
                    }
                } catch (Exception e) {
                    return;
                }
                synchronized(lock) {
                    while (paused) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // interrupted also clears the flag, so an interrupt that arrives outside sleep and
                // wait still ends the loop.
                if (Thread.interrupted()) {
                    return;
                }
            } while(true);
        } else {
            try {
                if (ad.isInForeground()) {
                    if (!paused && ad.isShown()) {
                        ad.loadAd();
                    }
                } else {
                    paused = true;
                }
            } catch (Exception e) {
            }
        }
    }
}
