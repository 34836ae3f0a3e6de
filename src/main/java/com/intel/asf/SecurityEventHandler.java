package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the service hands a security event to the client and gets the
 * client's response back; the same pattern as the manager interfaces, code 1.
 */
public interface SecurityEventHandler extends IInterface {
    public SecurityEventResponse onSecurityEvent(SecurityEvent event) throws RemoteException;

    public static abstract class SecurityEventHandlerStub
            extends Binder implements SecurityEventHandler {
        public static SecurityEventHandler asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iface = obj.queryLocalInterface("com.intel.asf.ISecurityEventHandler");

            if (iface != null && iface instanceof SecurityEventHandler)
                return (SecurityEventHandler) iface;

            return new SecurityEventHandlerProxy(obj);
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
                    reply.writeString("com.intel.asf.ISecurityEventHandler");
                    return true;

                case 1: {
                    data.enforceInterface("com.intel.asf.ISecurityEventHandler");
                    SecurityEvent event = (0 != data.readInt()) ? SecurityEvent.CREATOR.createFromParcel(data) : null;
                    SecurityEventResponse result = this.onSecurityEvent(event);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class SecurityEventHandlerProxy implements SecurityEventHandler {
            private IBinder remote;

            SecurityEventHandlerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final SecurityEventResponse onSecurityEvent(SecurityEvent event)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SecurityEventResponse result = null;
                try {
                    data.writeInterfaceToken("com.intel.asf.ISecurityEventHandler");
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt()) ? SecurityEventResponse.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
