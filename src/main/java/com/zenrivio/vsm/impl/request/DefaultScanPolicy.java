/*
 * A scan executor that, when given an SDK ScanStrategy, decides per task whether to run it on a
 * content object, based on the integer technology code the strategy returns for that object. The
 * same code also sets which engines an McsObjectScanner may use. Without a strategy it defers to
 * DefaultScanExecutor. ScanRequestFactory sets signatureEnabled and cloudEnabled. After each
 * McsObjectScanner run, the scanner's flags are reset to those values and autoCleanEnabled, so
 * per-object overrides don't carry into the next object.
 */
package com.zenrivio.vsm.impl.request;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.DefaultScanExecutor;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.vsm.impl.ScanSources;

import java.util.List;

public class DefaultScanPolicy extends DefaultScanExecutor {

    /**
     * Package-private; when it is null, dispatch hands the whole call to the superclass.
     */
    ScanStrategy strategy;

    /**
     * Local-scan value restored on McsObjectScanner tasks after each run; set by
     * ScanRequestFactory.applySignatureCloudFlag.
     */
    boolean signatureEnabled = true;

    /**
     * Cloud-scan value restored on McsObjectScanner tasks after each run; set the same way as
     * signatureEnabled.
     */
    boolean cloudEnabled = true;

    /**
     * Never changed in this class; restored into caveScan after each McsObjectScanner run.
     */
    private boolean autoCleanEnabled = true;

    /**
     * Returns counts whose taskCount is the number of tasks actually processed. A null task list
     * or content object gives empty counts, and nothing is run.
     */
    @Override
    public final ScanExecutor.ScanCounts dispatch(
            final List<ScanTask2> scanTasks,
            final ScanObj contentObj) {
        if (strategy == null) {
            return super.dispatch(scanTasks, contentObj);
        }

        ScanExecutor.ScanCounts sc = new ScanExecutor.ScanCounts();
        if (scanTasks == null || contentObj == null)
            return sc;

        boolean disabled = false;

        for (ScanTask2 task : scanTasks) {
            disabled = false;
            if (strategy == null) {
                // No strategy.
                if (task == null) {
                    disabled = true;
                }
            } else {
                // The technology code is fetched again for every task, always for the same content
                // object.
                ScanSource src = ScanSources.toScanSource(contentObj);
                int tech_id = strategy.getTechnology(src);

                // The code -1 means all engines: an McsObjectScanner gets both local and cloud
                // scanning, with caveScan on.
                if (-1 == tech_id) {
                    if (task == null) {
                        disabled = true;
                    }
                    if(task instanceof McsObjectScanner)
                    {
                        McsObjectScanner scanner = (McsObjectScanner) task;
                        scanner.cloudScan = true;
                        scanner.localScan = true;
                        setScanFlag(scanner, true);
                    }
                } else if (0 == tech_id) {
                    // The code 0 disables every task for this object.
                    disabled = true;
                } else if (2 == tech_id) {
                    // cloud, we only support apk/app scan.
                    if(task instanceof McsObjectScanner)
                    {
                        McsObjectScanner scanner = (McsObjectScanner) task;
                        scanner.cloudScan = true;
                        scanner.localScan = false;
                        setScanFlag(scanner, false);
                    }
                    // Cloud-only runs apply to APK files and apps only, and the same decision
                    // covers every task. A file named base.APK runs, while notes.txt or any
                    // message scheme is skipped.
                    if (contentObj.scheme.equals(ContentType.FILE.mTypeName)) {
                        disabled = !ScanRequestFactory.isApkFile(contentObj.getName());
                    } else {
                        disabled = !(contentObj.scheme.equals(ContentType.APP.mTypeName));
                    }
                } else if (1 == tech_id) {
                    // Signature only: run McsObjectScanner tasks with local scan only.
                    disabled = !(task instanceof McsObjectScanner);
                    if(!disabled)
                    {
                        McsObjectScanner scanner = (McsObjectScanner) task;
                        scanner.cloudScan = false;
                        scanner.localScan = true;
                        setScanFlag(scanner, false);
                    }
                }

            }

            if (DebugLog2.isLoggable("SdkDefaultScanPolicy",
                    3)) {
                DebugLog2.verbose("SdkDefaultScanPolicy", "Content : "
                                + contentObj.getPath());
                DebugLog2.verbose("SdkDefaultScanPolicy", "Apply " + task
                        + "? " + !disabled);
            }

            // Only enabled, non-null tasks run. A code outside -1, 0, 1 and 2 leaves disabled
            // false, so the task runs with whatever flags it already has.
            if (!disabled && task != null) {
                sc.taskCount++;
                task.process(contentObj);
                // Restores the scanner's defaults after processing, so the per-object choice above
                // does not leak into the next content object.
                if(task instanceof McsObjectScanner)
                {
                    McsObjectScanner scanner = (McsObjectScanner) task;
                    scanner.cloudScan = cloudEnabled;
                    scanner.localScan = signatureEnabled;
                    scanner.caveScan = autoCleanEnabled;
                }
            }
        }

        return sc;
    }

    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * Sets caveScan for the strategy branches in dispatch, which resets it to autoCleanEnabled
     * after each run; subclasses may override it.
     */
    protected void setScanFlag(McsObjectScanner scanner, boolean caveScan) {
        scanner.caveScan = caveScan;
    }

}
