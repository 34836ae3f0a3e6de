package com.zenrivio.stp.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Service "mfe.report": hands each report, on its own thread and in order, to every channel that
 * is available and accepts it.
 */
public final class ReportManagerImpl extends GenericDelegable
        implements ReportManager, Inflater.Parent<Object> {

    private static final String TAG = "ReportManagerImpl";

    private final ArrayList<ReportChannel> mChannels = new ArrayList<>();

    private final ThreadPoolExecutor mExecutor = BackgroundWorker.newPrivateExecutor(1, TAG);

    public ReportManagerImpl(@NonNull final Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void addItem(@NonNull final Object item) {
        if (item instanceof ReportChannel) {
            synchronized (mChannels) {
                mChannels.add((ReportChannel) item);
            }
        } else {
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public void onFinishInflate() {
    }

    @Override
    public void initialize() {
        super.initialize();
        for (final ReportChannel channel : channels()) {
            try {
                channel.initialize();
            } catch (final Throwable t) {
                Tracer.w(TAG, "initialize(" + channel + ")", t);
            }
        }
    }

    @Override
    public void report(final Report report) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (final ReportChannel channel : channels()) {
                    if (channel instanceof AdaptableReportChannel
                            && !((AdaptableReportChannel) channel).accepts(report)) {
                        continue;
                    }
                    try {
                        if (channel.isAvailable()) {
                            channel.onReport(report);
                        }
                    } catch (final Throwable t) {
                        Tracer.w(TAG, "onReport(" + channel + ")", t);
                    }
                }
            }
        });
    }

    private ReportChannel[] channels() {
        synchronized (mChannels) {
            return mChannels.toArray(new ReportChannel[0]);
        }
    }
}
