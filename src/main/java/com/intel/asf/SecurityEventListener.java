/*
 * Callback for security events; the returned response goes back to whoever delivered the event.
 */
package com.intel.asf;

public interface SecurityEventListener {
    public abstract SecurityEventResponse onSecurityEvent(SecurityEvent event);
}
