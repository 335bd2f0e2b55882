// Stand-in for the Kakao AdFit SDK's AdListener (not served here): only the members this app calls.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}
