/*
 * Reports neighbor spoofing risk for a scan target by announcing the scan to the callback and
 * then, in a TaskExecutor task, handing the result of the shared NeighborSpoofingMonitor's getRisk
 * to finished unchanged.
 */
package com.zenrivio.sdk.wifi.impl.scanner;

import android.content.Context;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.impl.monitor.NeighborSpoofingMonitor;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplNeighborSpoofing;

public class NeighborSpoofingScanner implements Scanner{
    private static final String NAME = "NeighborSpoofingScanner";
    private Context mContext;
    private ScanCB mCallback;

    public NeighborSpoofingScanner(Context context) {
        // Only the application context is stored, since it is used later inside the task to reach
        // the monitor.
        mContext = context.getApplicationContext();
    }

    @Override
    public String getScannerName() {
        return NAME;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void setScanCB(ScanCB cb) {
        mCallback = cb;
    }

    @Override
    public void scan(final ScanObject object) {
        if(mCallback != null) {
            mCallback.scanning(this, object);
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NeighborSpoofingMonitor monitor = NeighborSpoofingMonitor.getInstance(mContext);

                WifiRiskImplNeighborSpoofing risk = monitor.getRisk(object);
                // The callback is checked again when the task runs, as it may have been replaced
                // or cleared since scan was called.
                if (  mCallback !=null) {
                    mCallback.finished(NeighborSpoofingScanner.this, object, risk);
                }
            }
        });
    }
}
