/*
 * Marks the threat store as a StorageManager without adding any methods.
 */
package com.zenrivio.dsf.threat.storage;

import com.zenrivio.sdk.framework.storage.StorageManager;

public interface ThreatStorage extends StorageManager {

}
