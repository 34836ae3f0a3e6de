package com.intel.asf;

/**
 * Thrown when the specified watch handle is not found.
 *
 * {@hide}
 */
public class FilesystemWatchNotFoundException extends FilesystemException {
    /** {@hide} */
    public FilesystemWatchNotFoundException() {
        // Fixed message; no errno or path is set.
        super("The specified watch handle was not found.");
    }
}
