package com.zenrivio.csp.internal.constants;

/**
 * What triggered a context enrollment upload.
 */
public enum ContextEnrollmentTriggerFlag {
    APPSTATUS("appstatus"),
    HEARTBEAT("heartbeat"),
    NETWORK("network");

    public final String value;

    ContextEnrollmentTriggerFlag(String value) {
        this.value = value;
    }
}
