package com.zenrivio.stp.pp;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

import java.util.Collections;
import java.util.List;

/**
 * Finds the "mfe.ppmap" service; knows no point product while the service isn't registered.
 */
public final class PointProductMapDelegate implements PointProductMap {

    private static final String TAG = "PointProductMapDelegate";

    private final PointProductMap mImpl;

    public PointProductMapDelegate(final Context context) {
        final Delegable service = Framework.getInstance(context).getService(NAME);
        mImpl = service instanceof PointProductMap ? (PointProductMap) service : null;
        if (mImpl == null) {
            Tracer.w(TAG, "no point product map.");
        }
    }

    @Override
    public long getEntitlementFromUri(final String uri) {
        return mImpl != null ? mImpl.getEntitlementFromUri(uri) : 0;
    }

    @Override
    public String getTechSdksVersion() {
        return mImpl != null ? mImpl.getTechSdksVersion() : "";
    }

    @Override
    public List<PointProductConfig.Component> getPointProductComponents() {
        return mImpl != null ? mImpl.getPointProductComponents() : Collections.<PointProductConfig.Component>emptyList();
    }
}
