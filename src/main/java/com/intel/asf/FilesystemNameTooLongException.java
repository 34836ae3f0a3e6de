package com.intel.asf;

/**
 * Thrown when a file name is too long (ENAMETOOLONG).
 *
 * {@hide}
 */
public class FilesystemNameTooLongException extends FilesystemException {
    /** {@hide} The String constructor lets AsfException.CREATOR rebuild it from a parcel. */
    public FilesystemNameTooLongException(String message) {
        super(message);
    }
}
