// Stand-in for the MoPub SDK's SdkInitializationListener (not served here): only the members this app calls.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
