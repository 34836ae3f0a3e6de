/*
 * Turns an optional real-time scan strategy into exactly two scan executors, an app policy and a
 * file policy. Each gets the strategy's VSMScanStrategy and the first policy that matches its
 * content type.
 */
package com.zenrivio.vsm.impl.oas.strategy;

import android.content.Context;

import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;
import com.zenrivio.vsm.impl.oas.BaseOasScanStrategy;
import com.zenrivio.vsm.impl.scan.policy.AppScanPolicy;
import com.zenrivio.vsm.impl.scan.policy.FileScanPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app and file scan executors from a real-time scan strategy.
 */
public final class ScanPolicyScannerFactory extends BaseOasScanStrategy {

    /**
     * Read on each getTypes call; when it is null, both executors get a null strategy and a null
     * policy.
     */
    public VSMRealTimeScanManager.RealTimeScanStrategy scanStrategy;

    public ScanPolicyScannerFactory(Context context) {
        super(context);
    }

    /**
     * The order is fixed: the app executor comes first, then the file executor. With a
     * ScanStrategyAdapter here, getPolicies returns null, so both policies come out null.
     */
    @Override
    public final List<ScanExecutor> getTypes() {
        List<ScanExecutor> types = new ArrayList<ScanExecutor>(1);

        VSMScanStrategy strategy = null;
        List<VSMScanPolicy> policies = null;

        if (scanStrategy != null) {
            strategy = scanStrategy.getStrategy();
            policies = scanStrategy.getPolicies();
        }

        types.add(new AppScanPolicy(context, strategy, findPolicy(
                policies, VSMContentType.APP)));
        types.add(new FileScanPolicy(context, strategy, findPolicy(
                policies, VSMContentType.FILE)));

        return types;
    }

    /**
     * Returns the first policy whose supported content type equals ctType. A null list or no match
     * gives null, and later policies for the same type are ignored.
     */
    private static VSMScanPolicy findPolicy(List<VSMScanPolicy> policies,
            VSMContentType ctType) {
        if (policies == null)
            return null;

        for (VSMScanPolicy policy : policies) {
            if (policy.getSupportedContentType() == ctType) {
                return policy;
            }
        }
        return null;
    }

}
