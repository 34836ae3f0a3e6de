/*
 * Answers each version query by delegating it to a version manager created from the given context.
 */
package com.zenrivio.b.d.version;

import android.content.Context;

import com.zenrivio.sdk.POINTPRODUCTS;
import com.zenrivio.sdk.ver.SDKVersionInfo;
import com.zenrivio.stp.version.SdkVersionManager;
import com.zenrivio.stp.version.SdkVersionManagerDelegate;

public final class SdkVersionInfoImpl implements SDKVersionInfo {

    private final SdkVersionManager versionManager;

    public SdkVersionInfoImpl(final Context context) {
        this.versionManager = new SdkVersionManagerDelegate(context);
    }

    @Override
    public String getSdkVersion() {
        return this.versionManager.getSdkVersion();
    }

    @Override
    public String getSMHVersion() {
        return this.versionManager.getSmhVersion();
    }

    @Override
    public String getPointProductSdkVersion(POINTPRODUCTS pointProduct) {
        // The product is passed by enum ordinal, so reordering the POINTPRODUCTS constants changes
        // which version is returned.
        return this.versionManager.getPointProductSdkVersion(pointProduct.ordinal());
    }
}
