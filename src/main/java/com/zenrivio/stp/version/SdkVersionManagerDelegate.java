/*
 * Looks up the service registered under SdkVersionManager.NAME once at construction and forwards
 * each version query to it. Every method returns null when the lookup found nothing.
 */
package com.zenrivio.stp.version;

import android.content.Context;

import com.zenrivio.stp.framework.Framework;

public final class SdkVersionManagerDelegate implements SdkVersionManager {
    private final SdkVersionManager mImpl;

    public SdkVersionManagerDelegate(Context context) {
        // A registered service that isn't an SdkVersionManager makes this cast throw
        // ClassCastException.
        mImpl = (SdkVersionManager) Framework.getInstance(context)
                .getService(SdkVersionManager.NAME);
    }

    @Override
    public final String getSdkVersion() {
        return mImpl != null ? mImpl.getSdkVersion() : null;
    }

    @Override
    public final String getSmhVersion() {
        return mImpl != null ? mImpl.getSmhVersion() : null;
    }

    @Override
    public final String getPointProductSdkVersion(int productId) {
        return mImpl != null ? mImpl.getPointProductSdkVersion(productId) : null;
    }
}
