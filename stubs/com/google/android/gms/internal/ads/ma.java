// Stand-in for Play services ads' exception class ma (not served here): only the members this app
// calls. Kind 1 is the timeout of a timed-out future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.TimeoutException;

public class ma extends TimeoutException {
    public final int kind;

    public ma(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
