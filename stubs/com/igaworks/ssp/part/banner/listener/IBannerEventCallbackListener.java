// Stand-in for the AdPopcorn SSP SDK's IBannerEventCallbackListener (not served here): the banner events this app handles.
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
    void OnBannerAdReceiveSuccess();

    void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode);

    void OnBannerAdClicked();
}
