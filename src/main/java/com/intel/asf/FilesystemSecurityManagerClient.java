package com.intel.asf;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.NoSuchElementException;

/**
 * Client-side wrapper around the remote IFilesystemSecurityManager service.
 */
public final class FilesystemSecurityManagerClient
{
    public final IFilesystemSecurityManager service;
    SecurityEventListener listener = null;

    private final SecurityEventHandler.SecurityEventHandlerStub handler = new SecurityEventHandler.SecurityEventHandlerStub() {
        @Override
        public final SecurityEventResponse onSecurityEvent(SecurityEvent in) {
            // The listener is read once into a local so a concurrent setListener(null) cannot null
            // it between the check and the call.
            SecurityEventListener listener = FilesystemSecurityManagerClient.this.listener;
            if (listener != null) {
                // Only EXCEPTION events carry an exception to specialize; other event types are
                // passed to the listener unchanged.
                if (in != null
                    && in instanceof FilesystemSecurityEvent
                    && ((FilesystemSecurityEvent) in).type == FilesystemSecurityEvent.Type.EXCEPTION) {
                        ((FilesystemSecurityEvent) in).exception
                            = FilesystemException.specialize(((FilesystemSecurityEvent)in).exception);
                    }
                return listener.onSecurityEvent(in);
            }
            // With no listener installed the event gets a null response.
            return null;
        }
    };

    /**
     * Linked only while a listener is installed, so a dead service is reported as a
     * SERVICE_TERMINATED event to that listener.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            Log.e("FilesystemSecurityManager", "remote service terminated");
            SecurityEventListener listener = FilesystemSecurityManagerClient.this.listener;
            if (listener != null)
                listener.onSecurityEvent(new FilesystemSecurityEvent(FilesystemSecurityEvent.Type.SERVICE_TERMINATED));
        }
    };

    FilesystemSecurityManagerClient(IFilesystemSecurityManager s)
    {
        service = s;
    }

/**
 * Begin watching a file or directory.
 *
 * @param filepath The full path to the file or directory to watch.
 *
 * @return The ID of the added watch.
 *
 * @throws FilesystemException if the method cannot proxy the addWatch() method to the remote
 * service, or if the service reported an error.
 */
public final int addWatch(final String filepath)
    throws FilesystemException
{
    // Errors reported by the service arrive in exceptionHolder, not as a RemoteException, so they
    // are rethrown only after the call returns.
    int result = -1;
    ExceptionHolder exceptionHolder = new ExceptionHolder();
    try {
        result = service.addWatch(filepath, 7, exceptionHolder);
    } catch (RemoteException e) {
        Log.e("FilesystemSecurityManager", "error proxying to addWatch()", e);
        throw new FilesystemException(e);
    }
    FilesystemException.rethrow(exceptionHolder);
    return result;
}

    /**
     * A RemoteException here is logged and swallowed, so setListener never throws on a failed
     * handler update.
     */
    private void setSecurityEventHandler(final SecurityEventHandler handler) {
        try {
            service.setSecurityEventHandler(handler);
        } catch (RemoteException e) {
            Log.e("FilesystemSecurityManager", "error proxying to setSecurityEventHandler()", e);
        }
    }

/**
 * Installs a caller-provided SecurityEventListener and configures the underlying service
 * to send security event notifications.
 *
 * The currently-installed listener is replaced by this call, and can be removed by providing null.
 *
 * @param listener the caller-provided SecurityEventListener
 * used to receive SecurityEvents from the service.
 */
public final void setListener(SecurityEventListener listener) {
    boolean had_listener;
    // Locking keeps the listener swap and the link or unlink step together, so the death recipient
    // is linked exactly once per null-to-non-null change.
    synchronized (this) {
        had_listener = this.listener != null;
        this.listener = listener;

        if (listener == null) {
            setSecurityEventHandler(null);
            // Unlink only on a non-null-to-null change; unlinking a recipient that was never
            // linked throws NoSuchElementException.
            if (had_listener) {
                try {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (NoSuchElementException e) {
                    Log.e("FilesystemSecurityManager", "binder death recipient not associated with binder");
                }
            }
        }
        else {
            setSecurityEventHandler(handler);
            // Link only on a null-to-non-null change, so replacing one listener with another does
            // not link the recipient twice.
            if (!had_listener) {
                try {
                    service.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    // the service is already gone
                    deathRecipient.binderDied();
                }
            }
        }
    }
}

}
