// Stand-in for a Play services ads internal (not served here): a network request that takes
// its delivered response or error, its markers and its finish tag, and holds them.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class zzaph {
    public boolean delivered;
    public Object response;
    public Exception error;
    public final List<String> markers = new ArrayList<>();
    public String finishedTag;

    public void zzw() {
        delivered = true;
    }

    public void zzo(Object response) {
        this.response = response;
    }

    public void zzn(Exception error) {
        this.error = error;
    }

    public void zzm(String marker) {
        markers.add(marker);
    }

    public void zzp(String tag) {
        finishedTag = tag;
    }
}
