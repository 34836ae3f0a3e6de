package com.intel.asf;

/**
 * Thrown when the service doesn't offer the requested interface.
 *
 * {@hide}
 */
public class UnsupportedInterfaceException extends AsfException {
    /** {@hide} The String constructor lets AsfException.CREATOR rebuild it from a parcel. */
    public UnsupportedInterfaceException(String message) {
        super(message);
    }
}
