/*
 * Client wrapper around an InterprocessSecurityManager that passes security events on to an
 * optional SecurityEventListener held in eventListener. Two callbacks read that field. An
 * event-handler stub forwards only InterprocessSecurityEvent instances, and a death recipient
 * reports SERVICE_TERMINATED when the remote binder dies.
 */
package com.intel.asf;

import android.os.IBinder;
import android.util.Log;

final public class InterprocessSecurityClient {
    private final InterprocessSecurityManager manager;
    SecurityEventListener eventListener = null;

    private final ApplicationSecurityService.SecurityEventHandlerStub eventHandler = new ApplicationSecurityService.SecurityEventHandlerStub() {
        @Override
        public final SecurityEventResponse onSecurityEvent(SecurityEvent event) {
            // The field is copied to a local once, so a concurrent change cannot make it null
            // between the check and the call.
            final SecurityEventListener listener = eventListener;
            if (!(event instanceof InterprocessSecurityEvent) || listener == null)
            {
                // Other event types, or a missing listener, get a null response.
                return null;
            }
            Log.i("InterprocessSecurityManager", "ASF client is registered for event");
            return listener.onSecurityEvent(event);
        }
    };

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            Log.e("InterprocessSecurityManager", "remote service terminated");
            SecurityEventListener listener = eventListener;
            if (listener != null) {
                // The listener's response is ignored, since no caller is waiting for it.
                listener.onSecurityEvent(new InterprocessSecurityEvent(InterprocessSecurityEvent.Type.SERVICE_TERMINATED));
            }
        }
    };

    InterprocessSecurityClient(InterprocessSecurityManager manager) {
        this.manager = manager;
    }
}
