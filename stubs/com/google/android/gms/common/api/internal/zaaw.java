// Stand-in for Play services' API client zaaw (not served here): only the members this app calls.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class zaaw {
    private final Context context;
    private final GoogleApiAvailabilityLight availability;

    public zaaw(Context context, GoogleApiAvailabilityLight availability) {
        this.context = context;
        this.availability = availability;
    }

    public static GoogleApiAvailabilityLight zaf(zaaw client) { return client.availability; }

    public static Context zac(zaaw client) { return client.context; }
}
