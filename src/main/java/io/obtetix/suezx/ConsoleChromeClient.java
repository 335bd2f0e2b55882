/*
 * WebChromeClient for ad web views that carries a mode value and overrides only console message
 * handling.
 */
package io.obtetix.suezx;

import android.webkit.WebChromeClient;

final public class ConsoleChromeClient extends WebChromeClient {
    public final int mode;
    public ConsoleChromeClient(int mode) {
        super();
        this.mode = mode;
    }

    // JS console messages are dropped
    @Override
    final public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
