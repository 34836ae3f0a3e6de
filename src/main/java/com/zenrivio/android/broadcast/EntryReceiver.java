package com.zenrivio.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.PostponerSettings;

@Deprecated
public class EntryReceiver extends BroadcastReceiver {
	public EntryReceiver() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// When postponing is disabled the broadcast is dropped, not handled here.
		if (PostponerSettings.getInstance(context).isEnabled()) {
			DebugLog2.verbose(EntryReceiver.class.getSimpleName(), "onReceive: Postponable receiver is enabled.");
			// The runtime class name is the port, so each subclass is routed separately.
			String portName = this.getClass().getName();
			BroadcastDispatcher.dispatch2(context, portName, intent, isPostponable());
		}
	}

	/**
	 * Whether a wake lock is held while the broadcast is being dispatched.
	 *
	 * @return True to hold a wake lock, false otherwise
	 */
	protected boolean isPostponable() {
		return false;
	}
}
