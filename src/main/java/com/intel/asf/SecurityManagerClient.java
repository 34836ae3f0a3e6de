/*
 * Connects to the "security" system service and opens typed security interfaces through a session
 * on it. connect looks up the service, asks it for a session tied to a fresh local Binder, and
 * returns null at each failure. acquireInterface then sends an interface name and optional version
 * through that session and wraps the returned binder in the matching client class. Errors arrive
 * either as a RemoteException or inside an ExceptionHolder, and both are mapped to the checked
 * exceptions the method declares.
 */
package com.intel.asf;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public final class SecurityManagerClient {

    private final ISecurityManager stub;
    private final ISecuritySession session;

    private static final AsfVersion helper = new AsfVersion();

    public static final InterfaceVersion defaultVersion = new InterfaceVersion();

    public final Object acquireInterface(String iid, InterfaceVersion version)
            throws UnsupportedInterfaceException, AccessDeniedException,
                   UnavailableInterfaceException {
        // The service reports failures through this holder instead of throwing across the binder.
        final ExceptionHolder exep = new ExceptionHolder();
        IBinder temp = null;
        try {
            temp = session.openInterface(iid, version, exep);
        } catch (RemoteException e) {
            final String msg = "interface \"" + iid + "\" exception: " + e.getMessage();
            Log.e("SecurityManager", msg);
            // A binder failure means the service could not be reached, so it surfaces as
            // UnavailableInterfaceException.
            throw new UnavailableInterfaceException("binder error while attempting to "
                        + "reach interface: " + e.getMessage());
        }
        AsfException e = exep.exception;
        if (null != e) {
            final String msg = "interface \""
                    + iid + "\" exception: " + e.getMessage();
            Log.e("SecurityManager", msg);
            // Re-throw the exceptions to appropriately abort the call if needed
            if (e instanceof UnsupportedInterfaceException)
            {
                // Known exception types are rethrown as the same objects; any other type becomes
                // UnavailableInterfaceException, so only declared types escape.
                throw (UnsupportedInterfaceException)e;
            }
            else if (e instanceof AccessDeniedException)
            {
                throw (AccessDeniedException)e;
            }
            else if (e instanceof UnavailableInterfaceException)
            {
                throw (UnavailableInterfaceException)e;
            }
            else
            {
                final String msg_unknown = "Unknown exception received: " + e.getClass().getName();
                Log.e("SecurityManager", msg_unknown);
                throw new UnavailableInterfaceException("interface cannot be acquired due to an unhandled exception: " + e.getClass().getName());
            }
        } else if (null == temp) {
            // A null binder with no exception is treated as a version mismatch and returns null
            // instead of throwing, so callers must check for null.
            final String msg = "interface \"" + iid + "\" version mismatch";
            Log.e("SecurityManager", msg);
            return null;
        } else if ("com.intel.asf.ApplicationSecurityManager".equals(iid)) {
            // Each known name is matched exactly and its binder wrapped through the matching
            // stub's asInterface; the SecurityEventHandler name returns the interface itself with
            // no wrapper class.
            return new ApplicationSecurityManager(ApplicationSecurityManager2.ApplicationSecurityManagerStub.asInterface(temp));
        } else if ("com.intel.asf.InterprocessSecurityManager".equals(iid)) {
            return new InterprocessSecurityClient(InterprocessSecurityManager.InterprocessSecurityManagerStub.asInterface(temp));
        } else if ("com.intel.asf.FilesystemSecurityManager".equals(iid)) {
            return new FilesystemSecurityManagerClient(FilesystemSecurityManager.FilesystemSecurityManagerStub.asInterface(temp));
        } else if ("com.intel.asf.DeviceSecurityManager".equals(iid))
        {
            return new DeviceSecurityManager(DeviceSecurityManager2.DeviceSecurityManagerStub.asInterface(temp));
        } else if ("com.intel.asf.SecurityEventHandler".equals(iid)) {
            return ApplicationSecurityService.SecurityEventHandlerStub.asInterface(temp);
        }
        // A name outside this list throws even though the service returned a binder for it.
        final String msg = "unknown interface \"" + iid + "\".";
        Log.e("SecurityManager", msg);
        throw new UnsupportedInterfaceException(msg);
    }

    private SecurityManagerClient(ISecurityManager stub, ISecuritySession session) {
        this.stub = stub;
        this.session = session;
    }

    public static SecurityManagerClient connect() {
        // ServiceManager.getService returns null when nothing is registered under that name, and
        // connect then returns null instead of throwing.
        IBinder bind = ServiceManager.getService("security");
        if (null == bind) {
            return null;
        }
        ISecurityManager stub = ISecurityManager.SecurityManagerStub.asInterface(bind);
        // Each connect call sends a fresh local Binder as cbinder.
        IBinder cbinder = new Binder();
        final ISecuritySession session;
        try {
            session = stub.getSession(cbinder);
        } catch (RemoteException e) {
            Log.e("SecurityManager", "error calling getSession()", e);
            // As with every failure in connect, null is returned, so callers must check the result
            // before use.
            return null;
        }
        // The stub sends a null binder when the service gives no session, and that arrives here as
        // null.
        if (null == session) {
            Log.e("SecurityManager", "null session");
            return null;
        }
        return new SecurityManagerClient(stub, session);
    }
}
