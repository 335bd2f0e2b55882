// Stand-in for the MoPub SDK's CustomEventBanner (not served here): only the members the adapters use.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    public abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();

    public void onPause() { }

    public void onResume() { }

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);
        void onBannerFailed(MoPubErrorCode errorCode);
        void onBannerClicked();
    }
}
