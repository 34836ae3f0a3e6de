/*
 * Extends the core scan request so that it also carries the SDK request. AvScanStateImpl can then
 * read that request back from a running session.
 */
package com.zenrivio.vsm.impl.scanrequest;

import app.core.ScanController.ScanRequest;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanRequest;

import java.util.List;

/**
 * The AvScanRequestHolder class which holds DeviceScan requests
 */
public final class AvScanRequestHolder extends ScanRequest{
	/**
	 * Left package-private so that AvScanStateImpl can read it directly; it may be null if built
	 * with null.
	 */
	VSMAVScanRequest request;
	public AvScanRequestHolder(VSMAVScanRequest request, List<ScanExecutor> execs,
			List<ScanTask2> includes, List<ContentEnumerator> excludes) {
		super(execs, includes, excludes);
		this.request = request;
	}	
}
