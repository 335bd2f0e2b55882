// Stand-in for a Play services ads internal (not served here): holds an optional listener that
// takes a JSON payload and its URL.
package com.google.android.gms.internal.ads;

public class zzcao {
    public interface Listener {
        void zzb(String json, String url);
    }

    public final Listener zza;

    public zzcao(Listener listener) {
        this.zza = listener;
    }

    public static Listener zzi(zzcao holder) {
        return holder.zza;
    }
}
