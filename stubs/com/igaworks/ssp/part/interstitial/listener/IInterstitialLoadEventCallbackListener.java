// Stand-in for the AdPopcorn SSP SDK's IInterstitialLoadEventCallbackListener (not served here): the load events this app handles.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialLoadEventCallbackListener {
    void OnInterstitialLoaded();

    void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode);
}
