// Stand-in for the MoPub SDK's MoPubErrorCode (not served here): only the codes this project uses.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    INTERNAL_ERROR,
    NETWORK_NO_FILL,
    UNSPECIFIED
}
