// Stand-in for the Unity SCAR adapter's v2300 ScarRewardedAd (not served here): see ScarAd.
package com.unity3d.scar.adapter.v2300.scarads;

import com.unity3d.scar.adapter.common.scarads.ScarAd;

public class ScarRewardedAd extends ScarAd {
}
