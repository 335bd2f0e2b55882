// Stand-in for the Unity SCAR adapter's load listener (not served here): what a SCAR ad's
// loadAd reports to.
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String errorMessage);
}
