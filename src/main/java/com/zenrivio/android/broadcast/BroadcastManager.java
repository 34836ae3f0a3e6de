/*
 * Registers receivers and sends broadcasts addressed by a string port name;
 * BroadcastManagerDelegate implements it by forwarding.
 */
package com.zenrivio.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastManager {

	void registerReceiver2(String s, BroadcastReceiver broadcastreceiver, IntentFilter intentfilter);

	void unregisterReceiver2(BroadcastReceiver broadcastreceiver);

	/**
	 * BroadcastDispatcher passes the port name, the original intent, the ordered flag and a result
	 * receiver it waits on.
	 */
	void sendBroadcast2(String s, Intent intent, boolean flag, BroadcastReceiver broadcastreceiver);

}
