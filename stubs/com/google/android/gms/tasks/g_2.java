// Stand-in for a Play services Tasks internal (not served here): the cancel-listener holder,
// its lock c and its listener d, as the dispatch code reads them.
package com.google.android.gms.tasks;

public final class g_2 {
    public final Object c = new Object();
    public OnCanceledListener d;

    public g_2(OnCanceledListener listener) {
        this.d = listener;
    }
}
