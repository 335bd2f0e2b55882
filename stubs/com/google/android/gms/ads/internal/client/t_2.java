// Stand-in for Play services ads' failed-load notice t_2 (not served here): only the members this
// app calls.
package com.google.android.gms.ads.internal.client;

public class t_2 {
    public final zzeu a;

    public t_2(zzeu loader) { this.a = loader; }
}
