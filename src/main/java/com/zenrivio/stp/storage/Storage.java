package com.zenrivio.stp.storage;

/**
 * A named storage of the STP framework, found through {@link StorageManagerDelegate}.
 */
public interface Storage {

    String getName();
}
