/*
 * WakeLock trace with a fixed key, since identityHashCode(null) is always 0.
 */
package com.zenrivio.android.debug;

public class WakeLockTraceable extends TraceableBase {

	public WakeLockTraceable(String component, String tag) {
		super("WakeLock", component, tag, "WakeLock" + "-" + System.identityHashCode(null));
	}

}
