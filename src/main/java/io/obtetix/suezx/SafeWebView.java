/*
 * WebView subclass that stores a mode value and guards drawing by size.
 */
package io.obtetix.suezx;

import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;

/**
 * WebView that skips drawing while it has no size
 */
final public class SafeWebView extends WebView {
    public final int mode;
    public SafeWebView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    final public void draw(Canvas canvas) {
        // Both sizes must be positive; a 0-by-50 view, e.g. before layout, draws nothing.
        if (getWidth() > 0 && getHeight() > 0) {
            super.draw(canvas);
        }
    }
}
