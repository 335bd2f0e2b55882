// Stand-in for Play services' ImageManager (not served here): its main-thread handler and the
// bitmaps delivered to it, by URI.
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.HashMap;

public class ImageManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<Uri, Bitmap> loaded = new HashMap<>();

    public static Handler zab(ImageManager manager) {
        return manager.handler;
    }
}
