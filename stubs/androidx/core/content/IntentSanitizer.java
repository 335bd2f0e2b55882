// Stand-in for androidx.core's IntentSanitizer (not served here): only the members this app calls.
package androidx.core.content;

import android.content.ComponentName;
import android.net.Uri;
import android.util.Log;

public final class IntentSanitizer {

    /** Penalty of sanitizeByFiltering: the offending part is dropped, the message is logged. */
    public static void a(String message) {
        Log.w("IntentSanitizer", message);
    }

    /** Penalty of sanitizeByThrowing. */
    public static void b(String message) {
        throw new SecurityException(message);
    }

    public static final class Builder {

        /** allowDataWithAuthority: the data URI's authority equals the given one. */
        public static boolean g(String authority, Uri uri) {
            return authority.equals(uri.getAuthority());
        }

        /** allowComponentWithPackage: the component's package name equals the given one. */
        public static boolean c(String packageName, ComponentName component) {
            return packageName.equals(component.getPackageName());
        }

        /** allowClipDataUriWithAuthority: the clip item URI's authority equals the given one. */
        public static boolean n(String authority, Uri uri) {
            return authority.equals(uri.getAuthority());
        }

        /** allowExtraStreamUriWithAuthority: the EXTRA_STREAM URI's authority equals the given one. */
        public static boolean d(String authority, Uri uri) {
            return authority.equals(uri.getAuthority());
        }

        /** allowExtraOutput(authority): the EXTRA_OUTPUT URI's authority equals the given one. */
        public static boolean h(String authority, Uri uri) {
            return authority.equals(uri.getAuthority());
        }
    }
}
