/*
 * Binder callback that turns the backport service's two booleans into one integer and resolves the
 * owning connection's future with it.
 */
package compat;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

public final class RevocationCallbackStub extends IUnusedAppRestrictionsBackportCallback.Stub {

    public final RevocationServiceConnection mCon;

    public RevocationCallbackStub(RevocationServiceConnection con) {
        mCon = con;
    }

    @Override
    public final void onIsPermissionRevocationEnabledForAppResult(boolean isSupported, boolean
            isGranted) {
        // An unsupported result gives 0 whatever isGranted says. A supported one gives 3 or 2
        // depending on isGranted. mCon.future must be assigned before the service answers.
        if (isSupported) {
            if (isGranted) {
                mCon.future.set(3);
            } else {
                mCon.future.set(2);
            }
        } else {
            mCon.future.set(0);
        }
    }
}
