/*
 * Service-side binder that receives a revocation query, wraps the caller's callback in
 * UnusedAppRestrictionsBackportCallback and hands it to the wrapped service. The result is
 * delivered through that wrapper rather than returned.
 */
package compat;

import androidx.annotation.Nullable;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;
import androidx.core.content.UnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class RevocationServiceStub extends IUnusedAppRestrictionsBackportService.Stub {
    public final UnusedAppRestrictionsBackportService mService;

    public RevocationServiceStub(UnusedAppRestrictionsBackportService service) {
        mService = service;
    }

    @Override
    public final void isPermissionRevocationEnabledForApp(
            @Nullable IUnusedAppRestrictionsBackportCallback callback) {
        // A null callback returns without querying, since no one could receive the answer.
        if (callback == null) {
            return;
        }

        // The wrapped service's isPermissionRevocationEnabled is called with the adapted callback,
        // so its answer reaches the remote caller.
        mService.isPermissionRevocationEnabled(
                new UnusedAppRestrictionsBackportCallback(callback));
    }
}
