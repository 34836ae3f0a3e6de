package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Holds the stub and proxy of {@link IFilesystemSecurityManager}, in the pattern of the other
 * manager interfaces: codes 1 addWatch, 2 setSecurityEventHandler.
 */
public final class FilesystemSecurityManager {

    private FilesystemSecurityManager() {
    }

    public static abstract class FilesystemSecurityManagerStub
            extends Binder implements IFilesystemSecurityManager {
        public static IFilesystemSecurityManager asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iface = obj.queryLocalInterface("com.intel.asf.IFilesystemSecurityManager");

            if (iface != null && iface instanceof IFilesystemSecurityManager)
                return (IFilesystemSecurityManager) iface;

            return new FilesystemSecurityManagerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.intel.asf.IFilesystemSecurityManager");
                    return true;

                case 1: {
                    data.enforceInterface("com.intel.asf.IFilesystemSecurityManager");
                    String filepath = data.readString();
                    int mask = data.readInt();
                    // The holder is an out argument: always made here and always written back.
                    ExceptionHolder ex = new ExceptionHolder();
                    int result = this.addWatch(filepath, mask, ex);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    ex.writeToParcel(reply, 1);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.intel.asf.IFilesystemSecurityManager");
                    SecurityEventHandler handler = SecurityEventHandler.SecurityEventHandlerStub.asInterface(data.readStrongBinder());
                    this.setSecurityEventHandler(handler);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class FilesystemSecurityManagerProxy implements IFilesystemSecurityManager {
            private IBinder remote;

            FilesystemSecurityManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int addWatch(String filepath, int mask, ExceptionHolder ex)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.intel.asf.IFilesystemSecurityManager");
                    data.writeString(filepath);
                    data.writeInt(mask);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    if (0 != reply.readInt()) {
                        ex.readFromParcel(reply);
                    }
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
                    data.writeInterfaceToken("com.intel.asf.IFilesystemSecurityManager");
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
