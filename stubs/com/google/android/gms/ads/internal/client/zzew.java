// Stand-in for Play services ads' no-op ad loader zzew (not served here): only the members this
// app calls. It holds the ad listener that its failed loads are reported to.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public class zzew {
    public interface Listener {
        void zze(int errorCode) throws RemoteException;
    }

    private final Listener listener;

    public zzew(Listener listener) { this.listener = listener; }

    public static Listener zzb(zzew loader) { return loader.listener; }
}
