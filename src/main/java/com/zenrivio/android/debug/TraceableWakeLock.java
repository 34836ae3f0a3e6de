/*
 * Partial wake lock that records one event from the acquire that finds it not held to the release
 * that leaves it not held, so nested acquisitions count once.
 */
package com.zenrivio.android.debug;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.zenrivio.android.utils.Reflection2;

@SuppressWarnings("AccessStaticViaInstance")
public final class TraceableWakeLock extends WakeLockTraceable {

	public final PowerManager.WakeLock wakeLock;

	public TraceableWakeLock(Context context, String component, String tag) {
		super(component, tag);
		wakeLock = ((PowerManager) context.getSystemService(context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
	}
	
	public final void disableReferenceCounting() {
		wakeLock.setReferenceCounted(false);
	}
	
	public final void acquire2(long timeout) {
		final boolean isHeld = wakeLock.isHeld();
		if (!isHeld)
			EventTracker2.begin(this);
		wakeLock.acquire(timeout);
		// With WARN logging on, logs a stack trace when the lock's mRefCounted field reads true;
		// failures reading that field are ignored.
		if (DebugLog2.isLoggable("TraceableWakeLock", Log.WARN)) {
			try {
				if (Reflection2.<Boolean>getFieldValue(wakeLock, "mRefCounted"))
					DebugLog2.debug("TraceableWakeLock", "Invoking acquire(long) on a reference counted wake lock(" + component + ":" + tag + ")", new Exception("stack"));
			} catch (Exception e) {
				// Does nothing!
			}
		}
	}

	public final void release() {
		wakeLock.release();
		if (!wakeLock.isHeld())
			EventTracker2.end(getKey());
	}

	@Override
	public final String getKey() {
		// The lock's identity hash gives each instance its own key, e.g. "WakeLock-1234".
		return type + "-" + System.identityHashCode(wakeLock);
	}

}
