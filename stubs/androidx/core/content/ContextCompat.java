// Stand-in for androidx.core's ContextCompat (not served here): only the members this app calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {

    /**
     * The app's own signature permission that guards a not-exported receiver. In a real build
     * androidx.core's merged manifest declares it and the app holds it, so the real check passes;
     * no manifest is merged here, so the name is returned without that check.
     */
    public static String obtainAndCheckReceiverPermission(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
