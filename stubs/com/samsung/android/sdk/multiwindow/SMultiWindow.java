// Stand-in for Samsung's SMultiWindow (not served here): only the members this app calls.
// Behaves as on a device without Samsung multi-window support.
package com.samsung.android.sdk.multiwindow;

import android.content.Context;

public class SMultiWindow {
    public SMultiWindow() { }

    public void initialize(Context context) {
        // Always throws here, even where Samsung's SDK supports multi-window.
        throw new UnsupportedOperationException("Samsung multi-window is not supported on this device");
    }
}
