// Stand-in for the MoPub SDK's Views utility (not served here): only the members this app calls.
package com.mopub.common.util;

import android.view.View;
import android.view.ViewGroup;

public class Views {
    /** Detaches the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
