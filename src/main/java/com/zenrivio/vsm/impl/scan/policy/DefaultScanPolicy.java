/*
 * Decides, for each scan task and one object, which scan technologies run, using the
 * VSMScanStrategy that a subclass sets. Each task runs at most once: the code sets the scanner's
 * cloud, local and cave flags for the chosen technology and decides whether to skip the task.
 * Tasks that run are processed and then get the flags held in this policy's public fields. With no
 * strategy, the base executor does the work.
 */
package com.zenrivio.vsm.impl.scan.policy;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.DefaultScanExecutor;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;
import com.zenrivio.vsm.impl.request.ScanRequestFactory;
import com.zenrivio.vsm.impl.scan.VSMScanObjFactory;

import java.util.List;

public class DefaultScanPolicy extends DefaultScanExecutor {
	/**
	 * These defaults are written back into a scanner after each task it runs.
	 */
	public boolean cloudFlag = true, signatureFlag = true, caveFlag = true;
	VSMScanStrategy strategy;

        @Override
	public final ScanExecutor.ScanCounts dispatch(List<ScanTask2> tasks, ScanObj toScan) {
		if (strategy == null)
			return super.dispatch(tasks, toScan);

		boolean skip;
		ScanExecutor.ScanCounts counts = new ScanExecutor.ScanCounts();
		// A null task list or object gives empty counts rather than an exception.
		if (tasks == null || toScan == null)
			return counts;
		for (ScanTask2 task : tasks) {
			// The strategy is asked again for each task, always about the same object.
			VSMScanStrategy.TECHNOLOGY techSel = strategy.getTechnology(VSMScanObjFactory.create(toScan));
			if (VSMScanStrategy.TECHNOLOGY.ALL == techSel) {
				skip = task == null;
				if (task instanceof McsObjectScanner) {
					McsObjectScanner scanner = (McsObjectScanner)task;
					scanner.cloudScan = true;
					scanner.localScan = true;
					setCaveFlag(scanner, true);
				}
			} else if (VSMScanStrategy.TECHNOLOGY.NONE == techSel) {
				// NONE skips every task whatever its type.
				skip = true;
			} else if (VSMScanStrategy.TECHNOLOGY.CLOUD == techSel || VSMScanStrategy.TECHNOLOGY.CAVE == techSel) {
				if (task instanceof McsObjectScanner) {
					McsObjectScanner scanner = (McsObjectScanner)task;
					scanner.cloudScan = VSMScanStrategy.TECHNOLOGY.CLOUD == techSel;
					setCaveFlag(scanner, VSMScanStrategy.TECHNOLOGY.CAVE == techSel);
					scanner.localScan = false;
				}
				// Cloud based scans only apply to apps and APK files
				if (toScan.scheme.equals(ContentType.FILE.mTypeName))
					skip = !ScanRequestFactory.isApkFile(toScan.getName());
				else
					skip = !toScan.scheme.equals(ContentType.APP.mTypeName);
			} else if (VSMScanStrategy.TECHNOLOGY.SIGNATURE == techSel) {
				if (task instanceof McsObjectScanner) {
					McsObjectScanner scanner = (McsObjectScanner)task;
					scanner.cloudScan = false;
					setCaveFlag(scanner, false);
					scanner.localScan = true;
					skip = false;
				} else
					skip = true;
			} else
				skip = false;
			if (DebugLog2.isLoggable("VSMDefaultScanPolicy", Log.DEBUG)) {
				DebugLog2.verbose("VSMDefaultScanPolicy", "Content : " + toScan.getPath());
				DebugLog2.verbose("VSMDefaultScanPolicy", "Apply " + task + "? " + !skip);
			}
			// A null task only reaches here as skip under ALL or SIGNATURE; under CLOUD or CAVE a
			// null task can still pass the scheme check, so it is never processed here.
			if (!skip && task != null) {
				counts.taskCount++;
				task.process(toScan);
				// Restore the configured scan flags
				if (task instanceof McsObjectScanner) {
					McsObjectScanner scanner = (McsObjectScanner)task;
					// The flags are set directly rather than through setCaveFlag, so a subclass's
					// extra cave settings stay in place; skipped tasks keep the flags this loop
					// set.
					scanner.cloudScan = this.cloudFlag;
					scanner.localScan = this.signatureFlag;
					scanner.caveScan  = this.caveFlag;
				}
			}
		}
		return counts;
	}

	/**
	 * Subclasses override this hook; AppScanPolicy adds cave properties when turning it on.
	 */
	protected void setCaveFlag(McsObjectScanner scanner, boolean on) {
		scanner.caveScan = on;
	}

        @Override
	public String getName() {
		return super.getName();
	}
}
