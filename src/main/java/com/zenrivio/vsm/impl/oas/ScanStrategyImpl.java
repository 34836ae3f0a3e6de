/*
 * Concrete on-access strategy: the base class supplies the scanner tasks. getTypes returns an app
 * scan executor followed by a file scan executor, both built from the same context and the same
 * scanStrategy field.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.Context;

import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.vsm.impl.request.AppScanStrategy;
import com.zenrivio.vsm.impl.request.FileScanStrategy;

import java.util.ArrayList;
import java.util.List;

public final class ScanStrategyImpl extends BaseOasScanStrategy {
    private ScanStrategy scanStrategy;

    public ScanStrategyImpl(Context context) {
        super(context);
    }

    @Override
    public List<ScanExecutor> getTypes() {
        List<ScanExecutor> list = new ArrayList<ScanExecutor>(1);
        list.add(new AppScanStrategy(context, scanStrategy));
        list.add(new FileScanStrategy(context, scanStrategy));
        return list;
    }

}
