package com.zenrivio.stp.lp;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

import java.util.Map;

public final class LicenseProcessorManagerDelegate {

    private static final String TAG = "LicenseProcessorMgrDelegate";

    private final LicenseProcessorManagerImpl mImpl;

    public LicenseProcessorManagerDelegate(final Context context) {
        final Delegable service = Framework.getInstance(context).getService(LicenseProcessorManagerImpl.NAME);
        mImpl = service instanceof LicenseProcessorManagerImpl ? (LicenseProcessorManagerImpl) service : null;
    }

    public void process(final Map<String, String> params) {
        if (mImpl != null) {
            mImpl.process(params);
        } else {
            Tracer.w(TAG, "process() dropped: no licence processor service.");
        }
    }
}
