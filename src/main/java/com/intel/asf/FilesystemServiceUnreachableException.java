package com.intel.asf;

/**
 * Thrown when the remote filesystem service cannot be reached.
 *
 * {@hide}
 */
public class FilesystemServiceUnreachableException extends FilesystemException {
    /** {@hide} */
    public FilesystemServiceUnreachableException() {
        // Fixed message; no errno or path is set.
        super("The filesystem service cannot be reached.");
    }
}
