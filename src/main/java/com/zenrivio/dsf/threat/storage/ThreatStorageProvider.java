/*
 * Hands out one shared ThreatStorageImpl, created on the first call. The synchronized getter stops
 * concurrent first calls from creating two instances.
 */
package com.zenrivio.dsf.threat.storage;

import com.zenrivio.sdk.framework.storage.StorageManager;

public final class ThreatStorageProvider {
	private static StorageManager s_storage;

	public synchronized static StorageManager getStorage() {
		if(s_storage == null) {
			s_storage = new ThreatStorageImpl();
		}
		return s_storage;
	}
}
