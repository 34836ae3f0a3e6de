/*
 * Single callback that PolicySyncNotifier implements and forwards to the registered policy sync
 * service.
 */
package com.zenrivio.licensing;

public abstract interface PolicySyncListener {
	public abstract void onSynced();
}
