// Stand-in for OMID's (Unity build) ad-session publisher b (not served here): only the members
// this app calls. a hands out its WebView.
package com.iab.omid.library.unity3d.publisher;

import android.webkit.WebView;

public class b {
    private final WebView webView;

    public b(WebView webView) { this.webView = webView; }

    public static WebView a(b publisher) { return publisher.webView; }
}
