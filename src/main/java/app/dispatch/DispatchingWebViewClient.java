package app.dispatch;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnenix.AdWebViewClient;
import com.zalnenix.WebChromeHandler;

/**
 * The kind selects the WebView it serves. Kind 6 serves a pop-up window opened from the main
 * screen: its owner is the WebChromeHandler whose callback is the com.zalnenix.webView, and its
 * links follow the main screen's rules (AdWebViewClient.shouldOpenExternal).
 */
public final class DispatchingWebViewClient extends WebViewClient {
    public final Object owner;
    public final int kind;
    private AdWebViewClient mainClient;
    public DispatchingWebViewClient(Object owner, int kind) { super(); this.owner = owner; this.kind = kind; }

    /** The main screen's link rules, made once for this pop-up. */
    private AdWebViewClient mainClient() {
        if (mainClient == null) {
            final com.zalnenix.webView webview = (com.zalnenix.webView) ((WebChromeHandler) this.owner).callback;
            mainClient = new AdWebViewClient(webview, webview);
        }
        return mainClient;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) { switch (this.kind) {
        case 6: {
        return mainClient().shouldOpenExternal(url);
        }
        default: {
        return super.shouldOverrideUrlLoading(view, url);
    }}}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) { switch (this.kind) {
        case 6: {
        return mainClient().shouldOpenExternal(request.getUrl().toString());
        }
        default: {
        return super.shouldOverrideUrlLoading(view, request);
    }}}
}
