// Stand-in for Play services ads' background task zzb (not served here): only the members this app
// calls. zza is the work; the thread running it is handed over first.
package com.google.android.gms.ads.internal.util;

public abstract class zzb {
    private volatile Thread thread;

    public abstract void zza();

    public static void zzc(zzb task, Thread thread) { task.thread = thread; }

    public final Thread getThread() { return thread; }
}
