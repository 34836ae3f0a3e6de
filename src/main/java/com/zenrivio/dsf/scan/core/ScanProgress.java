package com.zenrivio.dsf.scan.core;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Snapshot of a device scan's statistics, built by DeviceScan.ScanStats.getReport(). "Items" are
 * scanned objects, "scans" the tasks dispatched for them, "sub items" the bytes or entries inside.
 */
public final class ScanProgress {
    public final ScanObj scanObj;
    public final String dataType;
    public final String itemName;
    public final String subItemName;
    public final String itemPkgName;
    public final float percent;
    public final long elapsedTime;
    public final boolean waitingReferenceScans;
    public final long scansToRun;
    public final long scansExecuted;
    public final long scansFailed;
    public final long itemsScanned;
    public final long subItemsScanned;
    public final long itemsInfected;
    public final long threatsFound;
    public final Map<String, AtomicLong> perTypeItemsScanned;
    public final Map<String, AtomicLong> perTypeSubItemsScanned;
    public final Map<String, AtomicLong> perTypeItemsInfected;
    public final Map<String, AtomicLong> perTypeThreatsFound;

    public ScanProgress(ScanObj scanObj, String dataType, String itemName, String subItemName,
            String itemPkgName, float percent, long elapsedTime, boolean waitingReferenceScans,
            long scansToRun, long scansExecuted, long scansFailed, long itemsScanned,
            long subItemsScanned, long itemsInfected, long threatsFound,
            Map<String, AtomicLong> perTypeItemsScanned, Map<String, AtomicLong> perTypeSubItemsScanned,
            Map<String, AtomicLong> perTypeItemsInfected, Map<String, AtomicLong> perTypeThreatsFound) {
        this.scanObj = scanObj;
        this.dataType = dataType;
        this.itemName = itemName;
        this.subItemName = subItemName;
        this.itemPkgName = itemPkgName;
        this.percent = percent;
        this.elapsedTime = elapsedTime;
        this.waitingReferenceScans = waitingReferenceScans;
        this.scansToRun = scansToRun;
        this.scansExecuted = scansExecuted;
        this.scansFailed = scansFailed;
        this.itemsScanned = itemsScanned;
        this.subItemsScanned = subItemsScanned;
        this.itemsInfected = itemsInfected;
        this.threatsFound = threatsFound;
        this.perTypeItemsScanned = perTypeItemsScanned;
        this.perTypeSubItemsScanned = perTypeSubItemsScanned;
        this.perTypeItemsInfected = perTypeItemsInfected;
        this.perTypeThreatsFound = perTypeThreatsFound;
    }
}
