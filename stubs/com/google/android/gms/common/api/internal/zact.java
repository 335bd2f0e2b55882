// Stand-in for Play services' sign-in coordinator zact (not served here): only the members this
// app calls. zac hands out the callback that takes its connection results.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

public class zact {
    public interface Callback {
        void zae(ConnectionResult result);
    }

    private final Callback callback;

    public zact(Callback callback) { this.callback = callback; }

    public static Callback zac(zact coordinator) { return coordinator.callback; }
}
