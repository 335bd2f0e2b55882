// Stand-in for Play services ads' no-op ad loader zzeu (not served here): only the members this
// app calls. It holds the ad listener that its failed loads are reported to.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public class zzeu {
    public interface Listener {
        void zze(int errorCode) throws RemoteException;
    }

    private final Listener listener;

    public zzeu(Listener listener) { this.listener = listener; }

    public static Listener zzb(zzeu loader) { return loader.listener; }
}
