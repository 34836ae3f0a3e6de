package com.zenrivio.sdk.framework.storage;

/**
 * A storage that the SDK framework hands out; ThreatStorageProvider gives the threat storage as one.
 */
public interface StorageManager {
}
