// Stand-in for a Play services internal (not served here): a lifecycle fragment's state
// (0 none, 1 created ... 5 destroyed) and its saved bundle, read through zza and zzb.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class zzb {
    public int state;
    public Bundle savedState;

    public static int zza(zzb fragment) {
        return fragment.state;
    }

    public static Bundle zzb(zzb fragment) {
        return fragment.savedState;
    }
}
