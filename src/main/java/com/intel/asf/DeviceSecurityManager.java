package com.intel.asf;

import android.os.IBinder;
import android.util.Log;

/**
 * {@hide}
 *
 * The ASF client interface to the device security service
 *
 * <p>
 * This interface is used to listen to device events.
 * When listeners receive an event, they send back a {@link SecurityEventResponse} object.
 * </p>
 *
 */
public final class DeviceSecurityManager {

    private final DeviceSecurityManager2 service;

    private final ApplicationSecurityService.SecurityEventHandlerStub handlerStub
        = new ApplicationSecurityService.SecurityEventHandlerStub() {
        @Override
        public final SecurityEventResponse onSecurityEvent(SecurityEvent event) {
            // Only device events reach the listener; any other type gets a null response.
            SecurityEventListener listener = handler;
            // handler is read once so a concurrent change cannot null it between check and call.
            if (null != listener && event instanceof DeviceSecurityEvent) {
                return listener.onSecurityEvent(event);
            }
            return null;
        }
    };

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            Log.e("DeviceSecurityManager", "remote service terminated");
            SecurityEventListener listener = handler;
            if (null != listener) {
                // The listener learns of service death through a SERVICE_TERMINATED device event.
                listener.onSecurityEvent(new DeviceSecurityEvent(DeviceSecurityEvent.Type.SERVICE_TERMINATED));
            }
        }
    };

    SecurityEventListener handler = null;


    DeviceSecurityManager(DeviceSecurityManager2 service) {
        this.service = service;
    }
}
