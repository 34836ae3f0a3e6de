/*
 * Records that the device has booted. On BOOT_COMPLETED or QUICKBOOT_POWERON it sets a static flag
 * under a dedicated lock and takes a snapshot of the static receiver list; other actions are
 * ignored.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.PostponableReceiver;

import java.util.LinkedList;

public class BootupBroadcastReceiver extends PostponableReceiver {
	private static boolean bootupFlag;
	private static Object bootupLock = new Object();
	private static final LinkedList<Object> bootupReceivers = new LinkedList<Object>();

	@Override
	public final void handleReceive(Context context, Intent intent) {
		if (DebugLog2.isLoggable("BootupBroadcastReceiver",Log.DEBUG)) {
			DebugLog2.verbose("BootupBroadcastReceiver","onReceive mIntent action = "+intent.getAction());
		}
		// A null action ends handling without touching the flag.
		if ((intent == null) || (intent.getAction() == null)) {
			return;
		}
		if ((intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) ||
				(intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON"))){
			DebugLog2.verbose("BootupBroadcastReceiver","Need to set on boot flag.");
			DebugLog2.verbose("BootupBroadcastReceiver","setBootupFlag.");
			// The flag is only ever set to true here and stays set for the life of the process.
			synchronized (bootupLock) {
				bootupFlag = true;
			}
			if (DebugLog2.isLoggable("BootupBroadcastReceiver",Log.DEBUG))
				DebugLog2.verbose("BootupBroadcastReceiver", "set on boot scan flag: "+ bootupFlag);
			synchronized (bootupReceivers) {
				snapshotReceivers();
			}
		}
	}

	private static Object[] snapshotReceivers() {
		synchronized (bootupReceivers) {
			return bootupReceivers.toArray();
		}
	}

}
