/*
 * Service connection that, once bound, asks the backport service whether permission revocation is
 * enabled and resolves future with the answer. The answer comes back through
 * RevocationCallbackStub, and a failed remote call resolves future with 0 directly.
 */
package compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;

public final class RevocationServiceConnection implements ServiceConnection {

    /**
     * Must be assigned by the caller before binding, because both onServiceConnected and the
     * callback write to it.
     */
    public ResolvableFuture<Integer> future;
    @Nullable public IUnusedAppRestrictionsBackportService service;

    public final Context context;
    public boolean isUnbound = false;

    public RevocationServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        service = IUnusedAppRestrictionsBackportService.Stub.asInterface(iBinder);

        try {
            // This instance goes into the callback stub, so the stub can reach future when the
            // result arrives.
            service.isPermissionRevocationEnabledForApp(new RevocationCallbackStub(this));
        } catch (RemoteException ignored) {
            future.set(0);
        }
    }

    /**
     * Does nothing here; future is resolved only by the callback or by the RemoteException path.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
