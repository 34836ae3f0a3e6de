/*
 * Enrollment states, each carrying the lowercase text that is compared against the stored
 * enrollstatus value.
 */
package com.zenrivio.csp.internal.base.enrollment;

public enum CspEnrollStatus {
    OFFLINE("offline"), REGISTERED("registered"), ENROLLED("enrolled");

    public final String value;

    private CspEnrollStatus(String enrollstatus) {
        this.value = enrollstatus;
    }
}
