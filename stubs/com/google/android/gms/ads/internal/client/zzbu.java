// Stand-in for a Play services ads internal (not served here): the ad manager an
// AdManagerAdView binds to. Nothing is called on it.
package com.google.android.gms.ads.internal.client;

public class zzbu {
}
