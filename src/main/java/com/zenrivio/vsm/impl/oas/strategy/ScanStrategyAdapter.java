/*
 * Adapts an SDK ScanStrategy, which reports an integer technology code per ScanSource, to the
 * real-time VSMScanStrategy interface. getStrategy wraps the held strategy in an anonymous
 * VSMScanStrategy. Its getTechnology rebuilds a core scan object of the matching kind, converts it
 * with ScanSources.toScanSource, and maps the returned code to a TECHNOLOGY value. getPolicies
 * offers no policies.
 */
package com.zenrivio.vsm.impl.oas.strategy;

import android.content.Context;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.impl.AppScanObj;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.dsf.scan.impl.MmsMessageScanObj;
import com.zenrivio.dsf.scan.impl.SmsMessageScanObj;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.sdk.vsm.scan.VSMAppScanObj;
import com.zenrivio.sdk.vsm.scan.VSMFileScanObj;
import com.zenrivio.sdk.vsm.scan.VSMMmsMsgScanObj;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;
import com.zenrivio.sdk.vsm.scan.VSMSmsMsgScanObj;
import com.zenrivio.vsm.impl.ScanSources;

import java.util.List;

public final class ScanStrategyAdapter implements VSMRealTimeScanManager.RealTimeScanStrategy {

    private Context context;

    /**
     * Public and read on every getTechnology call, so replacing or clearing it also affects
     * wrappers already handed out.
     */
    public ScanStrategy strategy;

    public ScanStrategyAdapter(Context context, ScanStrategy strategy) {
        this.strategy = strategy;
        this.context = context;
    }

    @Override
    public final VSMScanStrategy getStrategy() {
        // Without a strategy no wrapper is made, and ScanPolicyScannerFactory then gives its
        // executors a null strategy.
        if (strategy == null) {
            return null;
        }

        return new VSMScanStrategy() {
            @Override
            public final com.zenrivio.sdk.vsm.scan.VSMScanStrategy.TECHNOLOGY
                    getTechnology(VSMScanObj obj) {
                // Checked again because the field can be cleared after the wrapper was returned;
                // in that case every technology is allowed.
                if (strategy == null) {
                    return VSMScanStrategy.TECHNOLOGY.ALL;
                }
                // Four object kinds are rebuilt: apps by package name, files by ID, and SMS or MMS
                // with a null second argument. Any other kind leaves tempObj null when it reaches
                // toScanSource.
                ScanObj tempObj = null;
                if (obj instanceof VSMAppScanObj) {
                    final String pkgName = ((VSMAppScanObj) obj).getPkgName();
                    tempObj = new AppScanObj(context, pkgName);
                } else if (obj instanceof VSMFileScanObj) {
                    tempObj = new FileScanObj(obj.getID());
                } else if (obj instanceof VSMSmsMsgScanObj) {
                    tempObj = new SmsMessageScanObj(context, null);
                } else if (obj instanceof VSMMmsMsgScanObj) {
                    tempObj = new MmsMessageScanObj(context, null);
                }
                ScanSource src = ScanSources.toScanSource(tempObj);
                // Codes map as -1 to ALL, 1 to SIGNATURE and 2 to CLOUD; 0 or any other code, such
                // as 5, falls through to NONE.
                switch (strategy.getTechnology(src)) {
                    case -1:
                        return VSMScanStrategy.TECHNOLOGY.ALL;
                    case 1:
                        return VSMScanStrategy.TECHNOLOGY.SIGNATURE;
                    case 2:
                        return VSMScanStrategy.TECHNOLOGY.CLOUD;
                    default:
                        break;
                }
                return VSMScanStrategy.TECHNOLOGY.NONE;
            }
        };
    }

    /**
     * Always null, so ScanPolicyScannerFactory.findPolicy returns null for both content types.
     */
    @Override
    public final List<VSMScanPolicy> getPolicies() {
        return null;
    }

}
