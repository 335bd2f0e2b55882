// Stand-in for androidx.core's ContextCompat (not served here): only the members this app calls.
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ContextCompat {

    /**
     * The app's own signature permission that guards a not-exported receiver. The app's manifest
     * declares and requests it; an app that doesn't hold it gets a RuntimeException naming it.
     */
    public static String obtainAndCheckReceiverPermission(Context context) {
        String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException(
                    "Permission " + permission + " must be added to the app's manifest");
        }
        return permission;
    }
}
