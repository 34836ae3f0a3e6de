package com.zenrivio.sdk.vsm;

import android.content.Intent;

import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager;
import com.zenrivio.sdk.vsm.manager.VSMIgnoreFileManager;
import com.zenrivio.sdk.vsm.manager.VSMQuarantineManager;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.manager.VSMTrustedThreatManager;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager;

/**
 * The virus scan point product.
 */
public interface VSMManager {
    ScanTask scan(ScanSource source, ScanObserver observer);

    ScanTask scan(ScanSource source, ScanStrategy strategy, ScanObserver observer);

    ScanTask scan(ScanSource source, ScanStrategy strategy, ScanObserver observer, ScanConfig config);

    UpdateTask update(UpdateObserver observer);

    UpdateTask update(UpdateObserver observer, UpdateProxy proxy);

    VSMProperties getProperties();

    RealTimeScan getRealTimeScan();

    VSMAVScanManager getAVScanManager();

    VSMIgnoreFileManager getIgnoreFileManager();

    VSMQuarantineManager getQuarantineManager();

    VSMRealTimeScanManager getRealTimeScanManager();

    VSMThreatManager getThreatManager();

    VSMTrustedThreatManager getTrustedThreatManager();

    VSMUpdateManager getUpdateManager();

    void enable();

    void disable();

    boolean isEnabled();

    /**
     * Event 1 hands a package broadcast to the SDK.
     */
    boolean onHandleEvent(int event, Intent extra);

    boolean sendTelemetry();
}
