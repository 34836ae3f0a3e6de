/*
 * Handler that times each dispatched message while tracking is on. It uses the message's callback
 * when that is Traceable, and otherwise the handler's trace field, which may be null. Exceptions
 * from dispatch are logged, not rethrown.
 */
package com.zenrivio.android.debug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TraceableHandler extends Handler {

	public volatile EventTracker2.Traceable trace = null;

	public TraceableHandler() {
    }

	public TraceableHandler(Looper looper) {
		super(looper);
	}

	public TraceableHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	@Override
	public final void dispatchMessage(Message msg) {
		final EventTracker2.Traceable trace = EventTracker2.instance != null
				? (msg.getCallback() != null && msg.getCallback() instanceof EventTracker2.Traceable)
					? (EventTracker2.Traceable) msg.getCallback()
					: this.trace
				: null;
		if (trace != null)
			EventTracker2.begin(trace);
		try {
			super.dispatchMessage(msg);
		} catch (Throwable e) {
			DebugLog2.debug("TraceableHandler", "dispatchMessage()", e);
		}
		if (trace != null)
			EventTracker2.end(trace.getKey());
	}

}
