package com.zenrivio.stp.storage;

/**
 * A storage value could not be encoded or decoded.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }
}
