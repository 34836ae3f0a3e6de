/*
 * FutureTask that, when its wrapped Callable or Runnable is Traceable, brackets run with
 * EventTracker2.begin and end on the worker thread, so keys built from the thread id match.
 * Anything thrown out of super.run is logged and swallowed so end still runs.
 */
package com.zenrivio.android.debug;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class TraceableFutureTask<V> extends FutureTask<V> implements Comparable {
	
	private final Callable<V> mCallable;
	private final Runnable mRunnable;
	private final EventTracker2.Traceable trace;
	
	@Override
	public final int compareTo(Object another) {
		final TraceableFutureTask<?> tft = (TraceableFutureTask<?>) another;
		Object me = mCallable != null ? mCallable : mRunnable;
		Object that = tft.mCallable != null ? tft.mCallable : tft.mRunnable;
		if (me instanceof Comparable && me.getClass().isAssignableFrom(that.getClass()))
			return ((Comparable)me).compareTo(that);
		if (that instanceof Comparable && that.getClass().isAssignableFrom(me.getClass())) {
			// Reversed comparison, reduced to its sign.
			final int result = ((Comparable)that).compareTo(me);
			if (result > 0)
				return -1;
			if (result < 0)
				return 1;
		}
		return 0;
	}

	public TraceableFutureTask(Callable<V> callable) {
		super(callable);
		mCallable = callable;
		mRunnable = null;
		// trace stays null for plain tasks, which then run untimed.
		trace = callable instanceof EventTracker2.Traceable
				? (EventTracker2.Traceable) callable
				: null;
	}
	
	public TraceableFutureTask(Runnable runnable, V result) {
		super(runnable, result);
		mCallable = null;
		mRunnable = runnable;
		trace = runnable instanceof EventTracker2.Traceable
				? (EventTracker2.Traceable) runnable
				: null;
	}
	
	@Override
	public final void run() {
		if (trace != null)
			EventTracker2.begin(trace);
		try {
			super.run();
		} catch (Throwable e) {
			if (DebugLog2.isLoggable("TraceableFutureTask", Log.WARN))
				DebugLog2.debug("TraceableFutureTask", toString() + " run()", e);
		}
		if (trace != null)
			EventTracker2.end(trace.getKey());
	}
	
	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder(64);
		sb.append("TraceableFutureTask {");
		sb.append(" mCallable = ").append(mCallable);
		sb.append(", mRunnable = ").append(mRunnable);
		sb.append(" }");
		return sb.toString();
	}

}
