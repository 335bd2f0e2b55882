// Stand-in for the Adlib SDK's AdlibConfig (not served here): only the members this app calls.
package com.mocoplex.adlib;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdlibConfig {
    private static final AdlibConfig instance = new AdlibConfig();
    private final Map<String, String> platforms = new LinkedHashMap<>();

    private AdlibConfig() { }

    public static AdlibConfig getInstance() { return instance; }

    /** Binds a sub-platform name to the class of its ad view; a later binding replaces an earlier one. */
    public synchronized void bindPlatform(String platform, String viewClassName) { platforms.put(platform, viewClassName); }
}
