/*
 * Coalesces change notifications. scheduleDispatch posts the dispatcher to the main handler and
 * sets dirty, and further calls do nothing until it runs. The run clears dirty, then calls
 * onChange on a snapshot of the observers. A listener's exception is logged, and the remaining
 * listeners are still called.
 */
package com.zenrivio.utils;

import android.os.Handler;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.collections.TaskHelper;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TaskTrace;
import com.zenrivio.android.debug.TraceableHandler;

/**
 * An asynchronous change observale
 *
 * @param <T> must be ChangeListener
 */
public class AsyncChangeObservable<T extends ChangeListener> {

	public final CollectionSet<ChangeListener> observers;
	
	private final Handler handler;
	
	boolean dirty = false;
	
	private final Runnable dispatcher = new Runnable() {
		@Override 
		public final void run() {
			boolean tbc = false;
			// Inside the Runnable, this is the dispatcher itself, the same monitor
			// scheduleDispatch locks, so reading and clearing dirty cannot interleave with a new
			// post.
			synchronized(this) {
				tbc = dirty;
				dirty = false;
			}
			if (tbc) {
				for(ChangeListener listener : observers.getSnapshot()) {
					try {
						listener.onChange();
					} catch(Exception err) {
						DebugLog2.debug(
							"AsyncChangeObservable", "dispatchChange()", err);
					}
				}
			}
		}
	};
	
	private AsyncChangeObservable(CollectionSet<ChangeListener> observers) {
		this.observers = observers;
		handler = TaskHelper.mainHandler();
		if (handler instanceof TraceableHandler) {
			((TraceableHandler) handler).trace = 
			new TaskTrace("comm", "aync_observable");
		}
	}
	
	/**
	 * Creates an AsyncChangeObservable
	 */
	public AsyncChangeObservable() {
		this(new ArraySet<ChangeListener>());
	}
	
	/**
	 * Schedule a dispatch of change
	 */
	public final void scheduleDispatch() {
		synchronized(this.dispatcher) {
			if (!dirty && observers.size() != 0) {
				// dirty takes the result of post, so a failed post leaves it false and a later
				// call tries again.
				dirty = handler.post(this.dispatcher);
			}
		}
	}

}
