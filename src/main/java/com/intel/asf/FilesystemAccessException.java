package com.intel.asf;

/**
 * Thrown when access to a file is denied (EACCES).
 *
 * {@hide}
 */
public class FilesystemAccessException extends FilesystemException {
    /** {@hide} The String constructor lets AsfException.CREATOR rebuild it from a parcel. */
    public FilesystemAccessException(String message) {
        super(message);
    }
}
