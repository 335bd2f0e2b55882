// Stand-in for a Play services ads internal (not served here): a network response, either a
// result (zza) or an error (zzc), maybe intermediate (zzd).
package com.google.android.gms.internal.ads;

public class zzapn {
    public final Object zza;
    public final Exception zzc;
    public boolean zzd;

    public zzapn(Object result, Exception error) {
        this.zza = result;
        this.zzc = error;
    }

    public boolean zzc() {
        return zzc == null;
    }
}
