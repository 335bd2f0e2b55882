// Stand-in for the AdPopcorn SSP SDK's AdSize (not served here): the banner sizes this app picks.
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50,
    BANNER_320x100,
    BANNER_300x250
}
