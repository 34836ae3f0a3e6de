/*
 * Defines a one-method binder interface for getting a security session, with a stub that decodes
 * calls on the service side and a proxy that encodes them on the client side. asInterface chooses
 * between the same-process object and a proxy. The proxy writes the interface token and the
 * caller's binder, then sends FIRST_CALL_TRANSACTION. The stub's onTransact checks the token,
 * reads that binder, calls getSession and writes the session's binder back. Both sides must use
 * the same descriptor string and the same field order in their parcels.
 */
package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecurityManager extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class SecurityManagerStub extends Binder implements ISecurityManager {

        /**
         * Create and trivially cast a remote-side IPC stub.
         */
        public static ISecurityManager asInterface(IBinder obj) {
            // A null binder yields null, so callers can test the result instead of catching an
            // exception.
            if (obj == null)
                return null;

            // queryLocalInterface returns the object itself when the binder lives in this process,
            // so no marshalling is needed; otherwise a proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface("com.intel.asf.ISecurityManager");

            if (iin != null && iin instanceof ISecurityManager)
                return (ISecurityManager) iin;

            return new SecurityManagerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answering INTERFACE_TRANSACTION with the same string that enforceInterface
                // checks lets a peer confirm which interface it reached.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.intel.asf.ISecurityManager");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // enforceInterface rejects a parcel whose token does not match, so a call
                    // meant for another interface is never read as getSession.
                    data.enforceInterface("com.intel.asf.ISecurityManager");
                    final IBinder cbinder_initialize = data.readStrongBinder();
                    final ISecuritySession ret_getSession = getSession(cbinder_initialize);
                    reply.writeNoException();
                    // A null session is sent as a null binder, which the proxy's asInterface turns
                    // back into null.
                    reply.writeStrongBinder(ret_getSession == null ? null : ret_getSession.asBinder());
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class SecurityManagerProxy implements ISecurityManager {

            private IBinder remote;

            SecurityManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Retrieve the session for the binder passed in.
             */
            @Override
            public final ISecuritySession getSession(IBinder cbinder) throws RemoteException {
                // Parcels come from a pool, and the finally block recycles both on every path,
                // including when transact or readException throws.
                Parcel _data  = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.intel.asf.ISecurityManager");
                    _data.writeStrongBinder(cbinder);
                    remote.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // readException rethrows any exception the service wrote in place of
                    // writeNoException, before the result is read.
                    _reply.readException();
                    return ISecuritySession.SecuritySessionStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public ISecuritySession getSession(IBinder cbinder) throws RemoteException;
}
