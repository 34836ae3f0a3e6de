/*
 * Reports object lifetimes through weak references. track registers an object with a reference
 * queue, and a daemon thread started on the first track blocks on that queue. That thread logs
 * each collected object with how long it lived, and dump logs the entries still alive, oldest
 * first. Nothing happens unless enabled is true.
 */
package com.zenrivio.android.debug;

import android.os.SystemClock;
import android.util.Log;

import java.io.Closeable;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class LeakTracer extends Thread implements Closeable {

	/**
	 * Keyed by the WeakReference itself, which uses identity equality, so the reference returned
	 * by the queue finds its own entry.
	 */
	private final HashMap<Reference<Object>, TrackedRef> traces = new HashMap<Reference<Object>, TrackedRef>();
	private final ReferenceQueue<Object> references = new ReferenceQueue<Object>();
	private static volatile LeakTracer instance;
	private static volatile boolean enabled;

	private LeakTracer() {
		super("LeakTracer");
	}

	@SuppressWarnings("unchecked")
	public static <T> T track(T object, String description) {
		if (enabled) {
			LeakTracer tracer = instance;
			if (tracer == null) {
		        // Double-checked creation under the class lock, so concurrent first calls start
		        // only one thread.
		        synchronized (LeakTracer.class) {
		        	if (enabled && instance == null) {
						instance = new LeakTracer();
						instance.setDaemon(true);
						instance.setPriority(NORM_PRIORITY - 1);
						instance.start();
					}
					tracer = instance;
				}
			}
			if (tracer != null) {
				// The description is built while the object is still strongly reachable; the entry
				// keeps no strong reference to it.
				final TrackedRef trackedRef = new TrackedRef("[" + object.getClass().getName() + "(" + object.hashCode() + ")] " + description);
				synchronized (tracer.traces) {
					tracer.traces.put(new WeakReference<Object>(object, tracer.references), trackedRef);
				}
				if (DebugLog2.isLoggable("LeakTracer", Log.INFO))
					DebugLog2.debug("LeakTracer", "[Add] " + trackedRef.description);
			}
		}
		return object;
	}

	public static void dump() {
		if (enabled) {
			LeakTracer tracer = instance;
			if (tracer != null) {
				ArrayList<TrackedRef> list;
				synchronized (tracer.traces) {
					list = new ArrayList<TrackedRef>(tracer.traces.values());
				}
				Collections.sort(list, new Comparator<TrackedRef>() {
					@Override
					public int compare(TrackedRef lhs, TrackedRef rhs) {
						// Compares by sign instead of casting the long difference to int, which
						// could truncate it.
						long d = lhs.creationTime - rhs.creationTime;
						if (d > 0)
							return 1;
						if (d < 0)
							return -1;
						return 0;
					}
				});
				for (TrackedRef ref : list) {
					if (DebugLog2.isLoggable("LeakTracer", Log.INFO))
						DebugLog2.debug("LeakTracer", "[Dump] [d: " + (SystemClock.elapsedRealtime() - ref.creationTime) + "ms] " + ref.description);
				}
			}
		}
	}

	@Override
	public final void run() {
		try {
			while (true) {
				// Blocks until the garbage collector enqueues a tracked reference; close
				// interrupts the thread, which ends the loop.
				Reference<? extends Object> ref = references.remove();
				final TrackedRef trackedRef;
				synchronized (traces) {
					trackedRef = traces.remove(ref);
				}
				if (DebugLog2.isLoggable("LeakTracer", Log.INFO))
					DebugLog2.debug("LeakTracer", "[Finalize] [d: " + (SystemClock.elapsedRealtime() - trackedRef.creationTime) + "ms] " + trackedRef.description);
			}
		} catch (InterruptedException e) {
			// Does nothing!
		}
	}

	@Override
	public final void close() {
		interrupt();
	}

	static final class TrackedRef {

		/**
		 * Elapsed realtime when tracking began, used for the "d:" age in log lines.
		 */
		public final long creationTime = SystemClock.elapsedRealtime();
		public final String description;

		public TrackedRef(String description) {
			this.description = description;
		}

	}

}
