// Stand-in for the Google Mobile Ads SDK's AdRequest (not served here): only the error codes this app uses (AdMob's documented values).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() { }
}
