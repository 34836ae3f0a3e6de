package com.zenrivio.stp.report;

import android.content.Context;

import java.util.Collection;

/**
 * Base of a report channel: available once initialized; when report names are given, takes only
 * reports of those names.
 */
public class AdaptableReportChannel implements ReportChannel {

    private final Context mContext;

    private final Collection<String> mReportNames;

    private volatile boolean mInitialized;

    public AdaptableReportChannel(Context context, Collection<String> reportNames) {
        mContext = context.getApplicationContext();
        mReportNames = reportNames;
    }

    protected final Context getContext() {
        return mContext;
    }

    @Override
    public void initialize() {
        mInitialized = true;
    }

    @Override
    public boolean isAvailable() {
        return mInitialized;
    }

    public final boolean accepts(Report report) {
        return report != null && (mReportNames == null || mReportNames.contains(report.getName()));
    }

    @Override
    public void onReport(Report report) {
    }
}
