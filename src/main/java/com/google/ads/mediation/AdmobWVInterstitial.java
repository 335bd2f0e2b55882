package com.google.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zalnenix.ResourceIds;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdmobWVInterstitial implements CustomEventInterstitial
{
    private final String TAG = "AdmobWebViewI";
    private static long last_banner_request = 0;
    CustomEventInterstitialListener mInterstitialListener;
    private WebView bannerAdView;
    private Context mContext;
    private boolean mClicked = false;
    boolean mLoaded = false;
    String mPopup = null;
    private RelativeLayout adItemView = null;

    private int dpToPx(int dp)
    {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public final void onClicked()
    {
        if (mClicked)
        {
            return;
        }
        if (mInterstitialListener != null)
        {
            mInterstitialListener.onAdClicked();
            mInterstitialListener.onAdLeftApplication();
        }
        mClicked = true;
        onClosed();
    }

    public final void onClosed()
    {
        if (bannerAdView != null)
        {
            removeFromParent(bannerAdView);
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (adItemView != null)
        {
            removeFromParent(adItemView);
            adItemView = null;
        }
        mInterstitialListener.onAdClosed();
    }

    private void removeFromParent(View view)
    {
        if (view != null)
        {
            if (view.getParent() != null)
            {
                if (view.getParent() instanceof ViewGroup)
                {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            if (bannerAdView != null)
            {
                bannerAdView.onPause();
                removeFromParent(bannerAdView);
                bannerAdView.destroy();
                bannerAdView = null;
            }
            if (adItemView != null)
            {
                removeFromParent(adItemView);
                adItemView = null;
            }
        } catch (Exception ignore)
        {
        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle)
    {
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;
        try
        {
            long presentTime = System.currentTimeMillis();
            // Reject requests arriving less than a second after the previous one
            if (presentTime - last_banner_request < 1000)
            {
                if (mInterstitialListener != null)
                {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            last_banner_request = presentTime;
            String url = null;
            String html = null;
            String src = null;
            String type;
            String height;
            int desktop;
            String useragent;
            WebSettings wSettings;
            HashMap<String, String> headers = new HashMap<>();
            if (serverParameter.isEmpty())
            {
                if (mInterstitialListener != null)
                {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            // Parameter format: content[,height[,type[,desktop[,popup]]]]. The content may hold
            // commas of its own: it ends at the first comma followed by a numeric height and fields
            // that fit the rest of the format.
            Matcher values = Pattern.compile("(?s)(.*?)(?:,(-?\\d+)(?:,([A-Za-z]*)(?:,([^,]*)(?:,([^,]*))?)?)?)?").matcher(serverParameter);
            values.matches();
            url = values.group(1);
            height = "50";
            if (values.group(2) != null)
            {
                height = values.group(2);
            }
            type = "";
            if (values.group(3) != null)
            {
                type = values.group(3);
            }
            desktop = 0;
            if (values.group(4) != null)
            {
                if (values.group(4).equals("1"))
                {
                    desktop = 1;
                }
            }
            if (values.group(5) != null)
            {
                mPopup = values.group(5);
            }
            switch (type)
            {
                case "html":
                    html = url;
                    url = null;
                    break;
                case "iframe":
                    src = url;
                    url = null;
                    break;
                default:
                    break;
            }
            bannerAdView = new WebView(context);
            wSettings = bannerAdView.getSettings();
            wSettings.setJavaScriptEnabled(true);
            wSettings.setDomStorageEnabled(true);
            wSettings.setSupportMultipleWindows(true);
            useragent = wSettings.getUserAgentString();
            if (desktop != 0)
            {
                useragent = useragent.replaceAll("\\([^)]+; wv\\) ", "(Windows NT 10.0; Win64; x64) ").replaceAll("\\)\\s*Version/[0-9.]+ ", ") ").replaceAll(" Mobile ", " ").replaceAll(" Build[^)]+\\) ", ") ");
            } else
            {
                useragent = useragent.replaceAll("; wv\\) ", ") ").replaceAll("\\)\\s*Version/[0-9.]+ ", ") ").replaceAll(" Build[^)]+\\) ", ") ");
            }
            wSettings.setUserAgentString(useragent);
            headers.put("X-Requested-With", "");
            if (url != null)
            {
                headers.put("Referer", url.replaceAll("/[^/]+$", "/"));
            }
            bannerAdView.setWebChromeClient(new InterstitialWebChromeClient(this, context, 1));
            bannerAdView.setWebViewClient(new InterstitialWebViewClient(this, context, 1));
            ViewGroup.LayoutParams layoutParams = bannerAdView.getLayoutParams();
            if (layoutParams != null)
            {
                layoutParams.height = dpToPx(Integer.parseInt(height));
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else
            {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(Integer.parseInt(height)));
            }
            bannerAdView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                androidx.webkit.internal.b.s(bannerAdView);
            }
            bannerAdView.setBackgroundColor(Color.TRANSPARENT);
            if (url != null)
            {
                bannerAdView.loadUrl(url, headers);
            } else if (src != null)
            {
                String wrap = "<html><body style=\"margin:0\"><iframe src=\"" + src + "\" width=\"100%\" height=" + height + " style=\"border:none;overflow:hidden\" scrolling=no frameborder=0 allowTransparency=\"true\" allow=\"encrypted-media\" sandbox=\"allow-forms allow-scripts allow-popups allow-same-origin allow-top-navigation-by-user-activation\"></iframe></body></html>";
                bannerAdView.loadData(Base64.encodeToString(wrap.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
            } else if (html != null)
            {
                // Base64, so that '#' and '%' in the markup reach the WebView as they are.
                bannerAdView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
            }
            return;
        } catch (Exception e)
        {
            if (mInterstitialListener != null)
            {
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            return;
        }
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void showInterstitial()
    {
        if (mLoaded)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
            {
                adItemView = (RelativeLayout) inflater.inflate(ResourceIds.layout.inter_ad_native_layout, null);
                ViewGroup rootView = (ViewGroup) ((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0);
                LinearLayout adView = adItemView.findViewById(ResourceIds.id.adImage);
                ImageView imgClose = adItemView.findViewById(ResourceIds.id.close);
                adView.addView(bannerAdView);
                imgClose.setOnClickListener(new View.OnClickListener()
                {
                    public final void onClick(View view)
                    {
                        onClosed();
                    }
                });
                rootView.addView(adItemView);
                if (mInterstitialListener != null)
                {
                    mInterstitialListener.onAdOpened();
                }
            } else
            {
                if (mInterstitialListener != null)
                {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }
        } else
        {
            if (mInterstitialListener != null)
            {
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }
}
