// Stand-in for an androidx.browser internal (not served here): the favicon and title views of
// a browser-actions header, as the crash-report dispatch code reads them.
package androidx.browser.browseractions;

import android.widget.ImageView;
import android.widget.TextView;

public final class a_2 {
    public final ImageView a;
    public final TextView b;

    public a_2(ImageView favicon, TextView title) {
        this.a = favicon;
        this.b = title;
    }
}
