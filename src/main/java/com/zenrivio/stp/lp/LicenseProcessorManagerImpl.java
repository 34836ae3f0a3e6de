package com.zenrivio.stp.lp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.ArrayList;
import java.util.Map;

/**
 * Service "mfe.lp": hands the licence parameters to every point product's processor.
 */
public final class LicenseProcessorManagerImpl extends GenericDelegable implements Inflater.Parent<Object> {

    public static final String NAME = "mfe.lp";

    private static final String TAG = "LicenseProcessorMgr";

    private final ArrayList<PpLicenseProcessor> mProcessors = new ArrayList<>();

    public LicenseProcessorManagerImpl(@NonNull final Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void addItem(@NonNull final Object item) {
        if (item instanceof PpLicenseProcessor) {
            synchronized (mProcessors) {
                mProcessors.add((PpLicenseProcessor) item);
            }
        } else {
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public void onFinishInflate() {
    }

    public void process(final Map<String, String> params) {
        final ArrayList<PpLicenseProcessor> processors;
        synchronized (mProcessors) {
            processors = new ArrayList<>(mProcessors);
        }
        for (final PpLicenseProcessor processor : processors) {
            processor.process(params);
        }
    }
}
