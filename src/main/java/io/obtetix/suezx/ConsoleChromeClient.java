package io.obtetix.suezx;

import android.webkit.WebChromeClient;

/**
 * The mode value is only stored here. None of the methods below read it.
 */
final public class ConsoleChromeClient extends WebChromeClient {
    public final int mode;
    public ConsoleChromeClient(int i) {
        super();
        mode = i;
    }

    // JS console messages are dropped
    @Override
    final public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    private final void logMessage(int type, String tag, String message) {
    }

    private final void logDetail(int type, String tag, String message) {
    }
}
