// Stand-in for Google Analytics' GoogleAnalytics (not served here): only the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics(Context context) { this.context = context; }

    /** One instance per application context. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /**
     * The period is only stored and never read here, while Google Analytics uses it to schedule
     * when hits are sent.
     */
    public void setLocalDispatchPeriod(int seconds) { this.localDispatchPeriod = seconds; }

    /** Reads the tracking id (string "ga_trackingId") from the tracker's XML configuration. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, e);
        }
        return new Tracker(trackingId);
    }
}
