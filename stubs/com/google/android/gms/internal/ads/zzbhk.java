// Stand-in for a Play services ads internal (not served here): holds the app's listener for a
// loaded AdManagerAdView.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;

public class zzbhk {
    public final OnAdManagerAdViewLoadedListener zza;

    public zzbhk(OnAdManagerAdViewLoadedListener listener) {
        this.zza = listener;
    }

    public static OnAdManagerAdViewLoadedListener zzc(zzbhk holder) {
        return holder.zza;
    }
}
