/*
 * Defines a seven-call Binder IPC contract for adding, removing, clearing and listing DeviceWatch
 * objects, plus version, event-handler and isEnabled calls, together with both ends of it.
 * asInterface returns a same-process object when the binder has one under the descriptor, and
 * otherwise a proxy. Each proxy method writes the token and arguments and calls transact with a
 * fixed code, and onTransact checks the token, unpacks the arguments in the same order, calls the
 * subclass and writes the status and any result. The codes do not follow the declaration order of
 * the methods.
 */
package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DeviceSecurityManager2 extends IInterface {
    public boolean isEnabled(int what) throws RemoteException;

    public void clearDeviceWatches() throws RemoteException;

    public void removeDeviceWatch(DeviceWatch watch) throws RemoteException;

    public List<DeviceWatch> getDeviceWatches() throws RemoteException;

    public void addDeviceWatch(DeviceWatch watch) throws RemoteException;

    public InterfaceVersion getVersion() throws RemoteException;

    public void setSecurityEventHandler(SecurityEventHandler handler) throws RemoteException;

    public static abstract class DeviceSecurityManagerStub
            extends Binder implements DeviceSecurityManager2 {
        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static DeviceSecurityManager2 asInterface(IBinder obj) {
            if (obj == null)
                return null;

            // Non-null only when the binder is an in-process object registered under this exact
            // descriptor; every other binder gets wrapped in a proxy.
            IInterface iface = obj.queryLocalInterface("com.intel.asf.IDeviceSecurityManager");

            if (iface != null && iface instanceof DeviceSecurityManager2)
                return (DeviceSecurityManager2) iface;

            return new DeviceSecurityManagerProxy(obj);
        }

        /* (non-Javadoc)
         * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes: 1 getVersion, 2 setSecurityEventHandler, 3 addDeviceWatch, 4
            // removeDeviceWatch, 5 clearDeviceWatches, 6 getDeviceWatches, 7 isEnabled; each proxy
            // method below must send the matching number.
            switch (code) {
                // The Binder framework's interface-name query is answered with the descriptor and
                // skips the token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.intel.asf.IDeviceSecurityManager");
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token is not
                    // this descriptor, before any argument is read.
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    InterfaceVersion result = this.getVersion();
                    reply.writeNoException();
                    // Presence flag 1 precedes the flattened version and 0 means null, which
                    // matches what the proxy's getVersion reads.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    // A null binder turns into a null handler, which is passed straight to the
                    // implementation.
                    SecurityEventHandler handler = SecurityEventHandler.SecurityEventHandlerStub.asInterface(data.readStrongBinder());
                    this.setSecurityEventHandler(handler);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    // The proxy writes 1 followed by the watch's fields, or 0 for null; a 0 here
                    // hands null to addDeviceWatch, so the implementation can receive a null
                    // watch.
                    DeviceWatch watch = (0 != data.readInt()) ? DeviceWatch.CREATOR.createFromParcel(data) : null;
                    this.addDeviceWatch(watch);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    // Decoded the same way as the add case, so removeDeviceWatch can receive null
                    // too.
                    DeviceWatch watch = (0 != data.readInt()) ? DeviceWatch.CREATOR.createFromParcel(data) : null;
                    this.removeDeviceWatch(watch);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    // Takes no arguments and sends back only the exception status.
                    this.clearDeviceWatches();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    List<DeviceWatch> results = this.getDeviceWatches();
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element with its own
                    // presence flag; a null list is written as count -1, which the proxy reads
                    // back as null.
                    reply.writeTypedList(results);
                    return true;
                }
                // This case has no braces, so result stays in scope to the end of the switch, and
                // no later case may declare another variable named result.
                case 7:
                    data.enforceInterface("com.intel.asf.IDeviceSecurityManager");
                    boolean result = this.isEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy used when the service lives in another process; it holds only the remote binder
         * and makes one blocking transaction per call.
         */
        static final class DeviceSecurityManagerProxy implements DeviceSecurityManager2 {
            private IBinder remote;

            DeviceSecurityManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final InterfaceVersion getVersion() throws RemoteException {
                // Each call takes two pooled parcels and recycles them in the finally block, so
                // they return to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                InterfaceVersion result = null;
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    // Flags 0 make a two-way call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the stub recorded; it must come before the result is
                    // read because the stub writes the status first.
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
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    // A null handler goes over as a null binder.
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void addDeviceWatch(DeviceWatch watch) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    // The presence flag goes first, then the fields; the write flags are 0 because
                    // the watch is an argument, not a return value.
                    if (watch != null) {
                        data.writeInt(1);
                        watch.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void removeDeviceWatch(DeviceWatch watch) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    // Encoded exactly like addDeviceWatch, since the stub decodes both the same
                    // way.
                    if (watch != null) {
                        data.writeInt(1);
                        watch.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void clearDeviceWatches() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    // Nothing comes back except the exception status.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final List<DeviceWatch> getDeviceWatches() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DeviceWatch> result = null;
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    // Rebuilds an ArrayList from the count and elements; a count of -1 gives null,
                    // so callers may get null rather than an empty list.
                    result = reply.createTypedArrayList(DeviceWatch.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final boolean isEnabled(int what) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean boolResult = false;
                try {
                    data.writeInterfaceToken("com.intel.asf.IDeviceSecurityManager");
                    data.writeInt(what);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true; the stub writes only 1 or 0.
                    boolResult = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return boolResult;
            }
        }
    }
}
