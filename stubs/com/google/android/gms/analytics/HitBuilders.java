// Stand-in for Google Analytics' HitBuilders (not served here): only the members this app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public ScreenViewBuilder() { }

        /** The hit's parameters: its type is a screen view. */
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
