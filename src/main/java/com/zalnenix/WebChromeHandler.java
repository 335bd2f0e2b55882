/*
 * WebChromeClient whose kind chooses how pop-up windows are served and whether page console
 * messages are passed on. Each onCreateWindow branch makes a new WebView, puts it in the
 * WebViewTransport from resultMsg and sends the message, which hands the window to the WebView
 * that asked; returning true reports the window was created.
 */
package com.zalnenix;

import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public final class WebChromeHandler extends WebChromeClient {
    public final int kind;
    public final KeyEvent.Callback callback;
    public WebChromeHandler(KeyEvent.Callback callback, int kind) { super(); this.kind = kind; this.callback = callback; }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) { switch (this.kind) {
        // Kinds 1 and 2 drop console messages; all others get the default handling.
        case 1:
        case 2: {
        break; }
        default: {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }}}

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) { switch (this.kind) {
        case 0: {
		try {
            // Kind 0 needs the callback to be the webView activity; any other type throws here and
            // ends in the toast and false.
            final webView activity = (webView) this.callback;
            WebView newWebView = new WebView(activity);
            // Only this branch attaches the pop-up as a child of the requesting view.
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            newWebView.setWebViewClient(new app.dispatch.DispatchingWebViewClient(this, 6));

            return true;
        } catch (Exception e) {
            Toast.makeText(view.getContext(), "Can't Open url.", Toast.LENGTH_SHORT).show();
        }
		return false;
    }
        case 1: {
        // Kind 1 and every kind other than 0 build a detached WebView; the two branches differ
        // only in the numbers passed to their client classes.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new io.obtetix.suezx.AdWebViewClient(this, 1));
        newWebView.setWebChromeClient(new io.obtetix.suezx.ConsoleChromeClient(0));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
		
		
        return true; }
        default: {
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new io.obtetix.suezx.AdWebViewClient(this, 2));
        newWebView.setWebChromeClient(new io.obtetix.suezx.ConsoleChromeClient(1));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
		
        return true;
    }}}

}
