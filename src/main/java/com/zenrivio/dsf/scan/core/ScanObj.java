package com.zenrivio.dsf.scan.core;

import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.dsf.common.AttributeStore;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ScanObj extends AttributeStore {
	public static enum DataType {
		URI, DATA
	}

	public int count = 0;

	/**
	 * Cleared by stop(); done starts false and is not set in this class.
	 */
	public AtomicBoolean running = new AtomicBoolean(true);
	public AtomicBoolean done = new AtomicBoolean(false);

	public final String scheme;

	/**
	 * Starts below any real score, so DefaultScanExecutor.selectHigher accepts the first single
	 * result with any score above Integer.MIN_VALUE.
	 */
	int maxScore = Integer.MIN_VALUE;

	protected ScanObj(String scheme) {
		this.scheme = scheme;
		LeakTracer.track(this, "ScanObj");
	}

	public abstract DataType getDataType();

	public abstract String getName();

	public abstract String getPath();

	public abstract String getHost();

	public abstract byte[] getData();

	public final String getUri() {
		return scheme + "://" + getPath();
	}

	public final void stop() {
		running.set(false);
	}
}
