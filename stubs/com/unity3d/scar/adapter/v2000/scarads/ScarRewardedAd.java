// Stand-in for the Unity SCAR adapter's v2000 ScarRewardedAd (not served here): see ScarAd.
package com.unity3d.scar.adapter.v2000.scarads;

import com.unity3d.scar.adapter.common.scarads.ScarAd;

public class ScarRewardedAd extends ScarAd {
}
