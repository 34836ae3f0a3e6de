/*
 * Per-registration client data, stored as registrationdata and passthrudata columns.
 */
package com.zenrivio.csp.internal.base.event;

public final class EventContextData {
    public String registrationData;
    public String passthruData;
}
