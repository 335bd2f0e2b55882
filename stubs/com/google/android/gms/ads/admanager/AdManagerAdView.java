// Stand-in for Google Mobile Ads' AdManagerAdView (not served here): only the members this app
// calls. zzb tells whether the view can be bound to an ad manager; a null one cannot be.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.internal.client.zzbu;

public class AdManagerAdView {
    public boolean zzb(zzbu adManager) {
        return adManager != null;
    }
}
