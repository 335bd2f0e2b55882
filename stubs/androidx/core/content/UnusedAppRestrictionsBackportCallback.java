// Stand-in for androidx.core's UnusedAppRestrictionsBackportCallback (not served here): only the members this app calls.
package androidx.core.content;

import android.os.RemoteException;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

public class UnusedAppRestrictionsBackportCallback {

    /**
     * Public and final in this stub, while androidx core keeps this field private.
     */
    public final IUnusedAppRestrictionsBackportCallback mCallback;

    public UnusedAppRestrictionsBackportCallback(IUnusedAppRestrictionsBackportCallback callback) {
        mCallback = callback;
    }

    public void onResult(boolean success, boolean isPermissionRevocationEnabled)
            throws RemoteException {
        mCallback.onIsPermissionRevocationEnabledForAppResult(success,
                isPermissionRevocationEnabled);
    }
}
