package com.zenrivio.sdk.ver;

import com.zenrivio.sdk.POINTPRODUCTS;

/**
 * This interface provides access to the version information of SDK and its various components.
 */

public interface SDKVersionInfo {

    /**
     * Version of Android SDK
     */
    String getSdkVersion();

    /**
     * Version of Security Management Hub
     */
    String getSMHVersion();

    /**
     * Version of PointProduct
     */
    String getPointProductSdkVersion(POINTPRODUCTS pointProduct);
}
