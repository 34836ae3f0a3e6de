package com.intel.asf;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.NoSuchElementException;

/**
 * {@hide}
 *
 * The ASF client interface to the application security service
 *
 * <p>
 * This interface is used to listen to application events.
 * Listeners can be set or unset using the {@link #setHandler(SecurityEventListener handler)}
 * method. When they receive an event, they send back a {@link SecurityEventResponse} object.
 * </p>
 *
 */
public final class ApplicationSecurityManager {

    private final ApplicationSecurityManager2 service;

    private final ApplicationSecurityService.SecurityEventHandlerStub handlerStub
        = new ApplicationSecurityService.SecurityEventHandlerStub() {
        @Override
        public final SecurityEventResponse onSecurityEvent(SecurityEvent event) {
            // handler is read once into a local so a concurrent setHandler(null) cannot null it
            // between check and call.
            SecurityEventListener listener = handler;
            if (null != listener) {
                return listener.onSecurityEvent(event);
            }
            // With no listener, null is returned as the response.
            return null;
        }
    };

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            Log.e("ApplicationSecurityManager", "remote service terminated");
            SecurityEventListener listener = handler;
            if (null != listener) {
                // Tells the listener the service is gone through a SERVICE_TERMINATED event.
                listener.onSecurityEvent(new ApplicationSecurityEvent(ApplicationSecurityEvent.Type.SERVICE_TERMINATED));
            }
        }
    };

    SecurityEventListener handler = null;


    ApplicationSecurityManager(ApplicationSecurityManager2 service) {
        this.service = service;
    }

    private void setServiceHandler(ApplicationSecurityService handler) {
        try {
            service.setSecurityEventHandler(handler);
        } catch (RemoteException e) {
            Log.e("ApplicationSecurityManager", "error proxying to setSecurityEventHandler()", e);
        }
    }

    /**
     * Sets or, when given null, clears the listener for application events
     */
    public final void setHandler(SecurityEventListener handler) {
        synchronized(this) {
            // Records whether a listener was already set, so the death link is made only once and
            // undone only when one existed.
            boolean removingHandler = (null != this.handler);                 // a listener was already registered
            this.handler = handler;
            if (null == handler) {
                // Clearing the remote handler comes before dropping the death link.
                setServiceHandler((ApplicationSecurityService) null);         // clear the server-side handler
                if (removingHandler) {                                        // and, if there was a recipient at death
                    try {
                        service.asBinder().unlinkToDeath(deathRecipient, 0);  // notification ... drop it
                    } catch (NoSuchElementException e) {
                        Log.e("ApplicationSecurityManager", "binder death recipient not associated with binder");
                    }
                }
            } else {
                setServiceHandler(handlerStub);
                if (!removingHandler) {
                    /*
                     * Watch for the death of the remote service so the listener can be notified
                     */
                    try {
                        service.asBinder().linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        // If linking fails the service is taken as already dead, and the listener
                        // is notified at once.
                        deathRecipient.binderDied();                          // in case service dies while setting death recipient
                    }
                }
            }
        }
    }

    public final boolean setTimeout2() {
        try {
            // Timeout of 60000, one minute if in milliseconds.
            return service.setTimeout(1000*60);
        }
        catch (RemoteException e) {
            Log.e("ApplicationSecurityManager", "error proxying to setTimeout()", e);
            return false;
        }
    }
}
