package com.zalnenix;

import com.kakao.adfit.ads.AdListener;

/**
 * The kind selects whose listener this is. Kind 4 listens to the AdFit fall-back banner of the
 * main screen, which is already placed and visible, so its events need no action.
 */
public final class AdfitBannerListener implements AdListener {
    public final int kind;
    public AdfitBannerListener(int kind) { this.kind = kind; }

    @Override
    public final void onAdLoaded() { }

    @Override
    public final void onAdFailed(int errorCode) { }

    @Override
    public final void onAdClicked() { }
}
