package com.zenrivio.stp.report;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;

public final class ReportManagerDelegate implements ReportManager {

    private static final String TAG = "ReportManagerDelegate";

    private final ReportManager mImpl;

    public ReportManagerDelegate(final Context context) {
        mImpl = (ReportManager) Framework.getInstance(context).getService(NAME);
    }

    @Override
    public void report(final Report report) {
        if (null != mImpl)
            mImpl.report(report);
        else
            Tracer.w(TAG, "report() dropped: no report service.");
    }
}
