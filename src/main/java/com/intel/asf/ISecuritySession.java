/*
 * Binder interface with two calls, openInterface and checkPermission, which share one descriptor
 * string; the stub decodes them by transaction code on the service side and the proxy encodes them
 * on the client side. openInterface is an in-out call. The version is sent behind a presence flag
 * and, when the reply carries it back, the proxy reads it into the caller's own object. Errors
 * from the service return through the ExceptionHolder instead of being thrown. The field order in
 * each parcel must match exactly between proxy and stub.
 */
package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecuritySession extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class SecuritySessionStub extends Binder implements ISecuritySession {

        /**
         * Create and trivially cast a remote-side IPC stub.
         */
        public static ISecuritySession asInterface(IBinder obj) {
            if (obj == null)
                return null;

            android.os.IInterface iin = obj.queryLocalInterface("com.intel.asf.ISecuritySession");

            if (iin != null && iin instanceof ISecuritySession)
                return (ISecuritySession) iin;

            return new SecuritySessionProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.intel.asf.ISecuritySession");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.intel.asf.ISecuritySession");
                    final String iid = data.readString();
                    InterfaceVersion version = null;
                    // A leading int says whether an InterfaceVersion follows: 0 means none was
                    // sent, so version stays null and openInterface receives null.
                    if (0 != data.readInt()) {
                        version = InterfaceVersion.CREATOR.createFromParcel(data);
                    }
                    // ensure never null
                    ExceptionHolder oe = new ExceptionHolder();
                    // openInterface may store an exception in oe; oe is created beforehand so it
                    // can always be written back below.
                    final IBinder ret_openInterface = openInterface(iid, version, oe);
                    reply.writeNoException();
                    reply.writeStrongBinder(ret_openInterface);
                    // The version is echoed after the binder with the same 0/1 flag, so the proxy
                    // can copy any changes the service made into the caller's object.
                    if (null != version) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this
                        // write as a return value.
                        version.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    //never null
                    reply.writeInt(1);
                    // The holder comes after the version and is always flagged present, so the
                    // proxy always reads it.
                    oe.writeToParcel(reply, 1);
                    return true;
                // Code FIRST_CALL_TRANSACTION + 1 is checkPermission; these codes must stay in
                // step with the ones the proxy sends.
                case FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface("com.intel.asf.ISecuritySession");
                    final int permission = data.readInt();
                    final boolean ret_checkPermission = checkPermission(permission);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for granted and 0 otherwise.
                    reply.writeInt(ret_checkPermission == false ? 0 : 1);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class SecuritySessionProxy implements ISecuritySession {

            private IBinder remote;

            SecuritySessionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Open an instance of the requested interface.
             */
            @Override
            public final IBinder openInterface(String iid, InterfaceVersion version, ExceptionHolder oe) throws RemoteException {
                Parcel _data  = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder retval = null;
                try {
                    _data.writeInterfaceToken("com.intel.asf.ISecuritySession");
                    _data.writeString(iid);
                    if (null != version) {
                        _data.writeInt(1);
                        // Flag 0 marks this as a plain argument, unlike the return-value flag the
                        // stub uses when echoing it.
                        version.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    remote.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    // Reads follow the exact order the stub writes: the binder, then the version
                    // flag and data, then the holder flag and data.
                    retval = _reply.readStrongBinder();
                    if (0 != _reply.readInt()) {
                        // A returned version is read into the caller's own object rather than a
                        // new one, so the caller sees the service's changes.
                        version.readFromParcel(_reply);
                    }
                    if (0 != _reply.readInt()) {
                        // Any error from the service lands in oe while this method returns
                        // normally, so callers must inspect the holder.
                        oe.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return retval;
            }

            /**
             * Determine if the permission identified by the ID passed in is granted.
             */
            @Override
            public final boolean checkPermission(int permission) throws RemoteException {
                Parcel _data  = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.intel.asf.ISecuritySession");
                    _data.writeInt(permission);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int means granted: a reply of 1 gives true and 0 gives false.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Returns a binder for the interface named by iid; failures are reported in ex, and version
     * may be updated in place.
     */
    public IBinder openInterface(String iid, InterfaceVersion version,
            ExceptionHolder ex) throws RemoteException;

    public boolean checkPermission(int permission) throws RemoteException;
}
