/*
 * Adds nothing to EntryReceiver, so broadcasts take its dispatch path with no wake lock held.
 */
package com.zenrivio.android.battery;

import com.zenrivio.android.broadcast.EntryReceiver;

@Deprecated
public class BatteryChargingReceiver extends EntryReceiver {
	public BatteryChargingReceiver() {
	}
}
