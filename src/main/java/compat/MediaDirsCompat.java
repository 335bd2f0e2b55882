package compat;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Helper class for accessing {@link Context} methods for a media context.
 */
public abstract class MediaDirsCompat {

    /**
     * Context.getExternalMediaDirs needs API 21.
     */
    @NonNull
    public static File[] getExternalMediaDirs(@NonNull Context context) {
        return context.getExternalMediaDirs();
    }
}
