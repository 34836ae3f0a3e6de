/*
 * Reports ARP spoofing risk for a scan target. scan first tells the callback the target is being
 * scanned. Then, in a TaskExecutor task, it asks the shared ArpTableMonitor for a risk and passes
 * that result, whatever it is, to finished. The connection helpers only forward to WifiUtils with
 * the stored context.
 */
package com.zenrivio.sdk.wifi.impl.scanner;

import android.content.Context;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.monitor.ArpTableMonitor;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplArpSpoofing;

public class ArpScanner implements Scanner {
    private static final String NAME = "ArpScanner";
    private Context mContext;
    private ScanCB mCallback;

    public ArpScanner(Context context) {
        // Only the application context is kept, because it is used later from the task, after the
        // caller's own context may be gone.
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
        if (mCallback != null) {
            mCallback.scanning(this, object);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArpTableMonitor arpTableMonitor = ArpTableMonitor.getInstance(mContext);
                WifiRiskImplArpSpoofing risk = arpTableMonitor.getRisk(object);
                // The callback is read when the task runs, so finished goes to whichever callback
                // is set at that moment, and is skipped if it has been cleared.
                if (mCallback != null) {
                    mCallback.finished(ArpScanner.this, object, risk);
                }
            }
        });
    }

    public boolean isConnectedAP(AccessPoint ap) {
        return WifiUtils.isConnectedAP(mContext, ap);
    }

    public boolean isConnectedNetwork(WifiNetwork network) {
        return WifiUtils.isConnectedNetwork(mContext, network);
    }

    public AccessPoint getCurrentAccessPoint() {
        return WifiUtils.getCurrentAccessPoint(mContext);
    }
}
