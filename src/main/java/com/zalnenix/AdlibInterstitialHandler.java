package com.zalnenix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mocoplex.adlib.AdlibManager;

/**
 * The kind selects what the messages are for. Kind 3 takes the Adlib full-interstitial results
 * for the webView screen, its owner.
 */
public final class AdlibInterstitialHandler extends Handler {
    public final Object owner;
    public final int kind;
    public AdlibInterstitialHandler(Object owner, Looper looper, int kind) { super(looper); this.owner = owner; this.kind = kind; }

    @Override
    public final void handleMessage(Message message) { switch (this.kind) {
        case 3: {
        final webView webview = (webView) this.owner;
        // A failed interstitial, or a shown one once it is closed, ends the intro's wait. While
        // one is showing, the intro keeps waiting.
        switch (message.what) {
            case AdlibManager.DID_ERROR:
            case AdlibManager.INTERSTITIAL_CLOSED:
                webview.application.interDone = 1;
                break;
            default:
                break;
        }
        return;
        }
        default: {
        super.handleMessage(message);
    }}}
}
