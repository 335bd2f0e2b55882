// Stand-in for an OMID SDK internal (not served here): puts the given markup into a WebView.
package com.iab.omid.library.unity3d.internal;

import android.webkit.WebView;

public class g_2 {
    public void c(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
