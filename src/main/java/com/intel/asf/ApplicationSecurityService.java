package com.intel.asf;

/**
 * The event handler that the managers hand to the service; the same binder interface as
 * {@link SecurityEventHandler}, under the name that the managers use.
 */
public interface ApplicationSecurityService extends SecurityEventHandler {

    public static abstract class SecurityEventHandlerStub
            extends SecurityEventHandler.SecurityEventHandlerStub implements ApplicationSecurityService {
    }
}
