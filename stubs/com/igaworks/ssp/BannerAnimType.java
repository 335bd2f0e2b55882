// Stand-in for the AdPopcorn SSP SDK's BannerAnimType (not served here): the value this app sets.
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE
}
