// Stand-in for Play services' LifecycleCallback (not served here): the lifecycle hooks the app
// calls; a subclass overrides those it needs.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onStop() {}

    public void onDestroy() {}
}
