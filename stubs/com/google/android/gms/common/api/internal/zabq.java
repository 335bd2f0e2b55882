// Stand-in for Play services' API connection zabq (not served here): only the members this app
// calls. zaj runs its deferred step.
package com.google.android.gms.common.api.internal;

public class zabq {
    private final Runnable step;

    public zabq(Runnable step) { this.step = step; }

    public static void zaj(zabq connection) { connection.step.run(); }
}
