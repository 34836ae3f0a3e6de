/*
 * Filters a FileEnumerator by modification time. Files modified at or after cutoffTime pass, and
 * older files pass only when their path starts with one of the excludedPrefixes strings. hasNext
 * looks ahead by calling next and parks the result in pending, and next hands out that parked
 * object before pulling from the source. open, close, reset and the weight all delegate to the
 * wrapped source.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.List;

public final class CachedFileEnumerator implements ContentEnumerator {
	private final FileEnumerator source;
	private final long cutoffTime;
	public List<String> excludedPrefixes;
	private ScanObj pending;

	public CachedFileEnumerator(FileEnumerator source, long cutoffTime) {
		super();
		this.source = source;
		this.cutoffTime = cutoffTime;
	}

	@Override
	public final void open() {
		source.open();
	}

	@Override
	public final void close() {
		source.close();
		pending = null;
	}

	@Override
	public final float getWeight() {
		return source.progressWeight;
	}

	@Override
	public final boolean hasNext() {
		// next runs with pending still null, so it filters from the source; its result is parked
		// again for the following next call.
		if (pending == null && source.hasNext()) {
			ScanObj obj = next();
			if (obj != null) {
				pending = obj;
			}
		}
		return pending != null;
	}

	@Override
	public final ScanObj next() {
		boolean toReturn = false;
		ScanObj file = pending;
		if (file == null) {
			do {
				file = source.next();
				// A null from the source ends the search and is returned as is, meaning no more
				// files.
				if (file == null) {
					break;
				}
				// The cast relies on the source yielding FileScanObj items, which carry the
				// timestamp set during the walk.
				long mtime = ((FileScanObj) file).timestamp.millis;
				// Example: with cutoffTime 1000, a file stamped 1500 is returned at once, while
				// one stamped 900 is returned only under a listed prefix.
				if (mtime >= cutoffTime) {
					toReturn = true;
					if (DebugLog2.isLoggable("CachedFileEnumerator", 3)) {
						DebugLog2.verbose("CachedFileEnumerator",
								"Scan file path : " + file.getName());
					}
				} else {
					// older files are returned only under one of the listed prefixes
					toReturn = false;
					if (excludedPrefixes != null) {
						for (int i = 0; i < excludedPrefixes.size(); i++) {
							if (file.getName().startsWith(
									excludedPrefixes.get(i))) {
								if (DebugLog2.isLoggable("CachedFileEnumerator", 3)) {
									DebugLog2.verbose("CachedFileEnumerator",
											"Scan file path : " + file.getName());
								}
								toReturn = true;
								break;
							}
						}
					}
				}
			} while (!toReturn);
		}
		pending = null;
		return file;
	}

	@Override
	public final void reset() {
		pending = null;
		source.reset();
	}

	@Override
	public final String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	public final String getName2() {
		return ContentType.FILE.mTypeName;
	}
}
