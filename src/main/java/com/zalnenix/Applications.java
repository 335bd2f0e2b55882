/*
 * Application object shared by the activities, holding the MoPub interstitial, its interDone state
 * and one Analytics tracker built in onCreate.
 */
package com.zalnenix;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubInterstitial;

public class Applications extends MultiDexApplication {
    public MoPubInterstitial mInterstitial = null;
    /**
     * 0 at start; set to 1 when the interstitial shows or fails. InterstitialListener finishes the
     * activity on dismissal only when it is 2.
     */
    public int interDone = 0;

    private Tracker tracker;

    public synchronized Tracker getDefaultTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(R.xml.global_tracker);
        tracker.enableAdvertisingIdCollection(true);
    }

}
