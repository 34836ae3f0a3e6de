package com.intel.asf;

/**
 * Thrown when the requested interface can't be reached or opened.
 *
 * {@hide}
 */
public class UnavailableInterfaceException extends AsfException {
    /** {@hide} The String constructor lets AsfException.CREATOR rebuild it from a parcel. */
    public UnavailableInterfaceException(String message) {
        super(message);
    }
}
