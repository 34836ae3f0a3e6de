/*
 * Wraps another enumerator so its objects can be walked again without reading the source twice.
 * While the source is live, next records each object it returns; once the source reports no more
 * (hasNext false or next null), it is closed and dropped. After that, reset starts an iterator
 * over the recorded list, and hasNext and next serve from it. Name and weight are copied from the
 * source at construction.
 */
package com.zenrivio.dsf.scan.core;

import com.zenrivio.android.debug.LeakTracer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @see ScanObj
 * @see ContentEnumerator
 *
 */
public final class CachedContentEnumerator implements ContentEnumerator {
	private ContentEnumerator source;
	private final String name;
	private final float weight;
	private final String displayName;

	private final List<ScanObj> replayed = new LinkedList<ScanObj>();
	private Iterator<ScanObj> replayIterator = null;

	public CachedContentEnumerator(final ContentEnumerator src) {
		this.source = src;
		this.name = src.getName2();
		this.weight = src.getWeight();
		this.displayName = "[Cached] " + src.getDisplayName();

		LeakTracer.track(this, "CachedContentEnumerator");
	}

	@Override
	public final void open() {
		if (null != source)
			source.open();
	}

	@Override
	public final void close() {
		// Once the source has been dropped, close leaves the recorded list in place, so it can
		// still be replayed.
		if (null != source) {
			replayed.clear();
			source.close();
		}
	}

	@Override
	public final String getName2() {
		return name;
	}

	@Override
	public final float getWeight() {
		return weight;
	}

	@Override
	public final boolean hasNext() {
		if (null == source) {
			// After exhaustion, no replay iterator exists until reset is called, so the enumerator
			// reports empty.
			if (null == replayIterator) return false;

			return replayIterator.hasNext();
		}

		boolean hasNext = source.hasNext();
		if (hasNext) return true;

		source.close();
		source = null;
		return false;
	}

	@Override
	public final ScanObj next() {
		if (null == source) {
			if (null == replayIterator) return null;

			return replayIterator.next();
		}

		ScanObj obj = source.next();
		if (null != obj) {
			replayed.add(obj);
		} else {
			source.close();
			source = null;
		}

		return obj;
	}

	@Override
	public final void reset() {
		if (null == source) {
			replayIterator = replayed.iterator();
			return;
		}

		// While the source is still live, recording restarts with it, so a partial first pass is
		// not replayed twice.
		replayed.clear();
		source.reset();
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}
}
