// Stand-in for androidx.core's AIDL IUnusedAppRestrictionsBackportService (not served here): only the members this app calls.
package androidx.core.app.unusedapprestrictions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUnusedAppRestrictionsBackportService extends IInterface {

    void isPermissionRevocationEnabledForApp(IUnusedAppRestrictionsBackportCallback callback)
            throws RemoteException;

    /** In-process binder only: no proxy for a binder from another process. */
    abstract class Stub extends Binder implements IUnusedAppRestrictionsBackportService {
        public static final String DESCRIPTOR =
                "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of binder, or null if binder is null or not one of these. */
        public static IUnusedAppRestrictionsBackportService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IUnusedAppRestrictionsBackportService) {
                return (IUnusedAppRestrictionsBackportService) localInterface;
            }
            // The AIDL-generated asInterface wraps any other non-null binder in a Proxy; this stub
            // returns null instead.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
