// Stand-in for Google Analytics' Tracker (not served here): only the members this app calls.
// Hits are kept in memory (nothing is sent anywhere) so they can be read back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private boolean advertisingIdCollection;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker(String trackingId) { this.trackingId = trackingId; }

    /**
     * The flag is only stored and no hit carries it, while Google Analytics adds the advertising
     * id to hits once enabled.
     */
    public void enableAdvertisingIdCollection(boolean enabled) { this.advertisingIdCollection = enabled; }

    public void setScreenName(String screenName) { this.screenName = screenName; }

    /** Records the hit with the tracker's id and current screen name. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hits.add(Collections.unmodifiableMap(hit));
    }
}
