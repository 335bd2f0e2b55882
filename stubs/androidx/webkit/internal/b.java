// Stand-in for an obfuscated androidx.webkit internal (not usable here): AdmobWVInterstitial calls s(WebView) on its
// ad WebView on API 23+. What the original does is unknown; this stand-in leaves the WebView as it is.
package androidx.webkit.internal;

import android.webkit.WebView;

public final class b {
    private b() { }

    public static void s(WebView webView) {
    }
}
