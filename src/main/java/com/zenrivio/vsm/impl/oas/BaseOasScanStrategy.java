/*
 * Builds the task list for an on-access scan. getContents creates one McsObjectScanner and copies
 * the report and cloud flags onto it. configureScanner then adds content-analysis settings read
 * from VsmPropertyStore. Subclasses supply the rest of ScanInfo. The three flags, set true in the
 * constructor, are the state that every call reads.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.Context;
import android.util.Log;

import app.core.RealtimeScanner.ScanInfo;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.vsm.impl.VsmPropertyStore;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseOasScanStrategy implements ScanInfo {

    protected final Context context;

    public BaseOasScanStrategy(Context context) {
        // Only the application context is kept, so the strategy does not hold on to a
        // shorter-lived caller context such as an Activity.
        this.context = context.getApplicationContext();
        cloudScanEnabled = true;
        reportEnabled = true;
        caEnabled = true;
    }

    private boolean cloudScanEnabled;
    private boolean reportEnabled;
    public boolean caEnabled;

    @Override
    public final List<ScanTask2> getContents(String aType) {
        List<ScanTask2> tasks = new LinkedList<ScanTask2>();

        // Construct mcs scanner; cloud scan is set only for app scans.
        McsObjectScanner scanner = new McsObjectScanner(context, (byte) 0);
        // The report flag is what sets localScan on the scanner.
        scanner.localScan = reportEnabled;
        scanner.scanFlags = 2;
        if (aType != null){
            // Only the "OasScanApp" type copies the cloud flag onto the scanner. Any other type,
            // including null, leaves cloudScan at the scanner's own default.
            if (aType.equals("OasScanApp")) {
                if (DebugLog2.isLoggable("BaseOasScanStrategy", Log.DEBUG)) {
                    DebugLog2.debug("BaseOasScanStrategy", "Enable cloud scanner.");
                }
                scanner.cloudScan = cloudScanEnabled;
            }
        }

        configureScanner(scanner);
        tasks.add(scanner);
        return tasks;
    }

    private void configureScanner(McsObjectScanner scan) {
        scan.caveScan = caEnabled;
        // The property store is read only when content analysis is on. Each boolean is turned into
        // 1 or 0, and lupopt falls back to -1 when the store has no value.
        if (caEnabled) {
            VsmPropertyStore vStore = VsmPropertyStore.getInstance(context);
            scan.setCaveProperties(vStore.getBoolean("vsm.ca.force.use", false) ? 1 : 0,
                    vStore.getBoolean("vsm.ca.can.use", false) ? 1 : 0,
                    vStore.getInt("vsm.ca.lupopt", -1));
        }
    }
}
