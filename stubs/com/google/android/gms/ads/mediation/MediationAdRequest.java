// Stand-in for the Google Mobile Ads SDK's MediationAdRequest (not served here): handed to custom events, nothing of it is called.
package com.google.android.gms.ads.mediation;

/**
 * This declares no methods. The SDK's interface declares getters such as isTesting and
 * getKeywords.
 */
public interface MediationAdRequest {
}
