// Stand-in for Google Mobile Ads' AdManagerAdView (not served here): only the members this app
// calls. zzb binds the view to an ad manager; a null one cannot be bound.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.internal.client.zzbu;

public class AdManagerAdView {
    public zzbu zza;

    public boolean zzb(zzbu adManager) {
        if (adManager == null) {
            return false;
        }
        zza = adManager;
        return true;
    }
}
