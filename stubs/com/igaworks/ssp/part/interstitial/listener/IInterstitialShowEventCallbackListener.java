// Stand-in for the AdPopcorn SSP SDK's IInterstitialShowEventCallbackListener (not served here): the show events this app handles.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();

    void OnInterstitialOpenFailed(SSPErrorCode sspErrorCode);

    void OnInterstitialClicked();

    void OnInterstitialClosed(int closeCode);
}
