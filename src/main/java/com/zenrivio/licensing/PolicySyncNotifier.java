/*
 * Forwards onSynced to the framework service registered as mfe:PolicySync when that service
 * implements PolicySyncListener, and otherwise does nothing.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

public final class PolicySyncNotifier implements PolicySyncListener {
	private final Context appContext;
	private final PolicySyncListener listener;

	public PolicySyncNotifier(Context paramContext) {
		appContext = paramContext.getApplicationContext();
		// The service is looked up once here; one registered after construction is not seen by
		// this notifier.
		Delegable paramDelegable = Framework.getInstance(paramContext).getService("mfe:PolicySync");
		if ((paramDelegable instanceof PolicySyncListener)) {
			Object localObject = paramDelegable;
			listener = ((PolicySyncListener) localObject);
		} else {
			listener = null;
		}
	}

	@Override
	public final void onSynced() {
		PolicySyncListener localPolicySyncListener = listener;
		if (localPolicySyncListener != null) {
			localPolicySyncListener.onSynced();
		}
	}
}
