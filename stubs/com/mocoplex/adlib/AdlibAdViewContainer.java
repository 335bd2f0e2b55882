// Stand-in for the Adlib SDK's AdlibAdViewContainer (not served here): only the members this app calls.
package com.mocoplex.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) { super(context); }
}
