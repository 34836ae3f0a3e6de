/*
 * Reports a failure as a scanner ID and a numeric error code, with an optional description as the
 * message.
 */
package com.zenrivio.mcs;

public class McsException extends Exception {
    private int mScannerID;
    public int mError;

    public McsException(int scannerID, int error) {
        mScannerID = scannerID;
        mError = error;
    }

    public McsException(int scannerID, int error, String description) {
        super(description);
        mScannerID = scannerID;
        mError = error;
    }
}
