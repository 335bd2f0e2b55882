// Stand-in for the Unity SCAR adapter's UnityAdFormat (not served here).
package com.unity3d.scar.adapter.common.scarads;

public enum UnityAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
