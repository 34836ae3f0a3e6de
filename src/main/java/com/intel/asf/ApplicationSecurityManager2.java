/*
 * Defines a four-call Binder IPC contract and both ends of it. asInterface hands callers the
 * same-process object when the binder has one registered under the descriptor string, and
 * otherwise a proxy around the remote binder. The proxy writes the descriptor token and arguments
 * into a parcel and calls transact with a fixed code. The stub's onTransact checks the token,
 * reads the arguments in the same order, calls the abstract method on the implementing subclass,
 * and writes back the exception status and result. The descriptor, the codes and the field order
 * must match on both sides, or calls fail or misread data.
 */
package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApplicationSecurityManager2 extends IInterface {
    public boolean isEnabled(int what) throws RemoteException;

    public void setSecurityEventHandler(SecurityEventHandler handler) throws RemoteException;

    public InterfaceVersion getVersion() throws RemoteException;

    public boolean setTimeout(int timeout) throws RemoteException;

    public static abstract class ApplicationSecurityManagerStub
            extends Binder implements ApplicationSecurityManager2 {
        /**
         * A null binder yields null rather than a proxy, so callers must check the result before
         * use.
         */
        public static ApplicationSecurityManager2 asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iface = obj.queryLocalInterface("com.intel.asf.IApplicationSecurityManager");

            // Only a local object that really implements this interface is returned directly,
            // which skips all parcel marshalling; any other binder, including one in another
            // process, is wrapped in a proxy.
            if (iface != null && iface instanceof ApplicationSecurityManager2)
                return (ApplicationSecurityManager2) iface;

            return new ApplicationSecurityManagerProxy(obj);
        }

        /* (non-Javadoc)
         * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes: 1 getVersion, 2 setSecurityEventHandler, 3 isEnabled, 4 setTimeout; the proxy methods below
            // must use the same numbers.
            switch (code) {
                // INTERFACE_TRANSACTION is the standard Binder query for the interface name; it
                // needs no token check and is answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.intel.asf.IApplicationSecurityManager");
                    return true;

                case 1: {
                    // enforceInterface throws SecurityException when the token written by the
                    // caller's writeInterfaceToken is not this descriptor, before any argument is
                    // read.
                    data.enforceInterface("com.intel.asf.IApplicationSecurityManager");
                    InterfaceVersion result = this.getVersion();
                    reply.writeNoException();
                    // A leading int marks presence: 1 is followed by the flattened version and 0
                    // means null, and the proxy's getVersion reads this flag before it decides to
                    // unflatten.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.intel.asf.IApplicationSecurityManager");
                    // The handler arrives as a binder; asInterface turns it back into a local
                    // object or a proxy, and a null binder becomes a null handler.
                    SecurityEventHandler handler = SecurityEventHandler.SecurityEventHandlerStub.asInterface(data.readStrongBinder());
                    this.setSecurityEventHandler(handler);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.intel.asf.IApplicationSecurityManager");
                    boolean result = this.isEnabled(data.readInt());
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.intel.asf.IApplicationSecurityManager");
                    boolean result = this.setTimeout(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the contract for a binder in another process; it keeps only the remote
         * binder, and each call is one blocking transaction.
         */
        static final class ApplicationSecurityManagerProxy implements ApplicationSecurityManager2 {
            private IBinder remote;

            ApplicationSecurityManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            /* (non-Javadoc)
             * @see android.os.IInterface#asBinder()
             */
            @Override
            public final IBinder asBinder() {
                // Returning the wrapped binder lets this proxy be written into another parcel or
                // passed back to asInterface.
                return this.remote;
            }

            @Override
            public final InterfaceVersion getVersion() throws RemoteException {
                // Parcels come from a shared pool and are returned by recycle in the finally
                // block, so they go back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                InterfaceVersion result = null;
                try {
                    data.writeInterfaceToken("com.intel.asf.IApplicationSecurityManager");
                    // Flags 0 make this a two-way call that waits until the stub has written its
                    // reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the stub side reported; it must be read before the
                    // result because the stub writes the status first.
                    reply.readException();
                    result = (0 != reply.readInt()) ? InterfaceVersion.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final void setSecurityEventHandler(SecurityEventHandler handler)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.intel.asf.IApplicationSecurityManager");
                    // A null handler is sent as a null binder, which the stub passes on as null.
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isEnabled(int what) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.intel.asf.IApplicationSecurityManager");
                    data.writeInt(what);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt()) ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final boolean setTimeout(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.intel.asf.IApplicationSecurityManager");
                    data.writeInt(timeout);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
