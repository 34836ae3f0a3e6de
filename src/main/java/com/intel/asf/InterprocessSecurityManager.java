package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the interprocess security service; the client only holds it, so it has no
 * calls of its own yet.
 */
public interface InterprocessSecurityManager extends IInterface {

    public static abstract class InterprocessSecurityManagerStub
            extends Binder implements InterprocessSecurityManager {
        public static InterprocessSecurityManager asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iface = obj.queryLocalInterface("com.intel.asf.IInterprocessSecurityManager");

            if (iface != null && iface instanceof InterprocessSecurityManager)
                return (InterprocessSecurityManager) iface;

            return new InterprocessSecurityManagerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class InterprocessSecurityManagerProxy implements InterprocessSecurityManager {
            private IBinder remote;

            InterprocessSecurityManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
