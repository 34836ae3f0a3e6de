/*
 * Adapts one scan progress snapshot to the VSM progress report interface by reading the wrapped
 * ScanProgress fields on each call, with no state of its own besides that reference. A null
 * progress is allowed: every getter then returns a neutral value, null for objects and maps, 0 for
 * counters and percent, and false for the waiting flag. Content type and scan object are converted
 * through ScanHelper and VSMScanObjFactory, while counters, names and per-type maps are passed
 * through unchanged.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.core.ScanProgress;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMProgressReport;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.vsm.impl.scan.util.ScanHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class ProgressReportImpl implements VSMProgressReport {

    /**
     * Wrapped progress; it may be null, which every getter checks before reading a field.
     */
    private final ScanProgress progress;

    /**
     * Stores the reference only, so each getter reports the progress object's fields as they are
     * at call time, not at construction.
     */
    public ProgressReportImpl(ScanProgress progress) {
        this.progress = progress;
    }

    @Override
    public VSMContentType getContentTypeScanning() {

        if (this.progress == null) {
            return null;
        }

        // Converts the engine's data type into the SDK content type through ScanHelper on every
        // call.
        return ScanHelper.toContentType(this.progress.dataType);
    }

    @Override
    public long getElapsedTime() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.elapsedTime;
    }

    @Override
    public String getItemScanning() {

        if (this.progress == null) {
            return null;
        }

        return this.progress.itemName;
    }

    @Override
    public String getItemScanningPkgName() {
        if (this.progress == null) {
            return null;
        }
        return this.progress.itemPkgName;
    }

    @Override
    public long getItemsInfected() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.itemsInfected;
    }

    @Override
    public long getItemsScanned() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.itemsScanned;
    }

    @Override
    public VSMScanObj getObjectScanning() {

        if (this.progress == null) {
            return null;
        }

        // Builds a new SDK scan object on each call; the factory returns null when scanObj is null
        // or its scheme maps to no supported content type.
        return VSMScanObjFactory.create(this.progress.scanObj);
    }

    @Override
    public Map<String, AtomicLong> getPerTypeItemsInfected() {

        if (this.progress == null) {
            return null;
        }

        // Returns the map held by the progress object itself, not a copy, so callers share its
        // AtomicLong counters.
        return this.progress.perTypeItemsInfected;
    }

    @Override
    public Map<String, AtomicLong> getPerTypeItemsScanned() {

        if (this.progress == null) {
            return null;
        }

        return this.progress.perTypeItemsScanned;
    }

    @Override
    public Map<String, AtomicLong> getPerTypeSubItemsScanned() {

        if (this.progress == null) {
            return null;
        }

        return this.progress.perTypeSubItemsScanned;
    }

    @Override
    public Map<String, AtomicLong> getPerTypeThreatsFound() {

        if (this.progress == null) {
            return null;
        }

        return this.progress.perTypeThreatsFound;
    }

    @Override
    public float getPercent() {

        if (this.progress == null) {
            return 0;
        }

        // Percent is passed through as stored; no clamping or scaling is done here.
        return this.progress.percent;
    }

    @Override
    public long getScansExecuted() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.scansExecuted;
    }

    @Override
    public long getScansFailed() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.scansFailed;
    }

    @Override
    public long getScansToRun() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.scansToRun;
    }

    @Override
    public String getSubItemScanning() {

        if (this.progress == null) {
            return null;
        }

        return this.progress.subItemName;
    }

    @Override
    public long getSubItemsScanned() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.subItemsScanned;
    }

    @Override
    public long getThreatsFound() {

        if (this.progress == null) {
            return 0;
        }

        return this.progress.threatsFound;
    }

    @Override
    public boolean getWaitingReferenceScans() {

        if (this.progress == null) {
            return false;
        }

        // Defaults to false when no progress was given.
        return this.progress.waitingReferenceScans;
    }
}
