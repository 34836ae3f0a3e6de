/*
 * Splits the objects of one source enumerator into per-scheme enumerators that serve already
 * collected objects from memory. partitionByScheme drains the source once through next until null
 * and creates one instance per scheme met, limited to candidates unless that list is null. It
 * queues each object in the instance for its scheme. Each instance hands out its queue with next
 * and remembers what it handed out so reset can requeue it; the queue methods are synchronized on
 * the instance.
 */
package com.zenrivio.dsf.scan.core;

import com.zenrivio.android.debug.LeakTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class PassiveContentEnumerator implements ContentEnumerator {
	private final String scheme;
	private final List<ScanObj> seen = new LinkedList<ScanObj>();
	private final Queue<ScanObj> pending = new LinkedList<ScanObj>();

	private PassiveContentEnumerator(final String scheme) {
		this.scheme = scheme;
		LeakTracer.track(this, "PassiveContentEnumerator");
	}

	private synchronized boolean enqueue(ScanObj obj) {
		if (null == obj) return false;
		if (!obj.scheme.equals(scheme)) return false;

		return pending.add(obj);
	}

	@Override
	public final String getName2() {
		return scheme;
	}

	@Override
	public final float getWeight() {
		return 1.0f;
	}

	@Override
	public final String getDisplayName() {
		return "PassiveContentEnumerator";
	}

	@Override
	public final void open() {
		// empty
	}

	@Override
	public final void close() {
		// empty
	}

	@Override
	public final synchronized void reset() {
		// revert back to pending.
		pending.addAll(this.seen);
		seen.clear();
	}

	@Override
	public final synchronized boolean hasNext() {
		return !pending.isEmpty();
	}

	@Override
	public final synchronized ScanObj next() {
		ScanObj obj = pending.poll();
		if (null != obj) {
			seen.add(obj);
		}
		return obj;
	}

	public static List<PassiveContentEnumerator>
			partitionByScheme(ContentEnumerator src, List<String> candidates) {
		Map<String, PassiveContentEnumerator> bank =
				new HashMap<String, PassiveContentEnumerator>();

		ScanObj obj;
		src.open();

		while ((obj = src.next()) != null) {
			String scheme = obj.scheme;
			if (null == candidates || candidates.contains(scheme)) {
				PassiveContentEnumerator pce = bank.get(scheme);
				if (null == pce) {
					pce = new PassiveContentEnumerator(scheme);
					bank.put(scheme, pce);
				}

				pce.enqueue(obj);
			}
		}

		src.close();

		// build the result based on partitions
		return new ArrayList<PassiveContentEnumerator>(bank.values());
	}
}
