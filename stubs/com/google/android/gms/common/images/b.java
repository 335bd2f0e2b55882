// Stand-in for a Play services internal (not served here): delivers a bitmap loaded from disk
// to the ImageManager, then releases the loader waiting on the latch.
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

public final class b implements Runnable {
    private final ImageManager manager;
    private final Uri uri;
    private final Bitmap bitmap;
    private final CountDownLatch latch;

    public b(ImageManager manager, Uri uri, Bitmap bitmap, CountDownLatch latch) {
        this.manager = manager;
        this.uri = uri;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // A failed load (null bitmap) delivers nothing but still releases the loader.
        if (bitmap != null) {
            manager.loaded.put(uri, bitmap);
        }
        latch.countDown();
    }
}
