package com.intel.asf;

/**
 * Thrown when a file doesn't exist (ENOENT).
 *
 * {@hide}
 */
public class FilesystemFileNotFoundException extends FilesystemException {
    /** {@hide} The String constructor lets AsfException.CREATOR rebuild it from a parcel. */
    public FilesystemFileNotFoundException(String message) {
        super(message);
    }
}
