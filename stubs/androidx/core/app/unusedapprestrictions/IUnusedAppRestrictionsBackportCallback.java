// Stand-in for androidx.core's AIDL IUnusedAppRestrictionsBackportCallback (not served here): only the members this app calls.
package androidx.core.app.unusedapprestrictions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUnusedAppRestrictionsBackportCallback extends IInterface {

    void onIsPermissionRevocationEnabledForAppResult(boolean success, boolean isEnabled)
            throws RemoteException;

    /** In-process binder only: no proxy for a binder from another process. */
    abstract class Stub extends Binder implements IUnusedAppRestrictionsBackportCallback {
        public static final String DESCRIPTOR =
                "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike the AIDL-generated Stub, onTransact isn't overridden, so incoming transactions
         * never reach the method.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
