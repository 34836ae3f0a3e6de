package com.zenrivio.csp.internal.constants;

/**
 * Error codes that the cloud services answer with.
 */
public enum RESTErrors {
    ClientIdNonceMistch,
    EnrollmentMismatchError
}
