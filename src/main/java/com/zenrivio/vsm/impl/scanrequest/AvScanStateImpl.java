/*
 * Presents a core scan session as SDK scan state. Each progress call builds a new report from the
 * session's current result.
 */
package com.zenrivio.vsm.impl.scanrequest;

import app.core.ScanController.ScanRequest;
import app.core.ScanController.ScanSession;

import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanRequest;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanState;
import com.zenrivio.sdk.vsm.scan.VSMProgressReport;
import com.zenrivio.vsm.impl.scan.ProgressReportImpl;

/**
 * The AvScanStateImpl class
 */
public final class AvScanStateImpl implements VSMAVScanState{
	 private final ScanSession task;

	    public AvScanStateImpl(ScanSession task) {
	        this.task = task;
	    }

		@Override
		public VSMProgressReport getVSMProgressReport() {
	        return new ProgressReportImpl(task.getResult());
	    }

		@Override
		public VSMAVScanRequest getVSMScanRequest() {
			ScanRequest req = task.getRequest();
			if (req instanceof AvScanRequestHolder) {
				// Only sessions started from an AvScanRequestHolder carry an SDK request; any
				// other request type yields null.
				return ((AvScanRequestHolder) req).request;
			}				
	        return null;
		}

}
