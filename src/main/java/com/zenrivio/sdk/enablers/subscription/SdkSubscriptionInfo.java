package com.zenrivio.sdk.enablers.subscription;

import android.os.Bundle;

import java.util.List;

/**
 *
 *  SDK subscription model. This class contains information about a product and
 *  its subscription / license state.
 */
@SuppressWarnings({"squid:S1610", "common-java_AvoidMethodWithOverrideAnnotation_3"})
public interface SdkSubscriptionInfo {
    /**
     *  Enum of the license types.
     */
    public enum LICENSE_TYPE {

        /**
         * The numeric values are what getLicenseType() returns, so they must stay stable: 0
         * unregistered up to 3 paid.
         */
        NOT_REGISTERED(0),
        FREE(1),
        TRIAL(2),
        PAID(3);

        private int mType;

        private LICENSE_TYPE(int type) {
            mType = type;
        }

        /**
         * Callers compare this int against SdkSubscriptionInfo.getLicenseType(), not the enum
         * itself.
         */
        public final int getType() {
            return mType;
        }
    }

    /**
     * Get the component name.
     *
     * @return componentName
     */
    public String getComponentName();

    /**
     *  Enabled point products.
     *
     *  @return List of enabled point products.
     */
    public List<Object> getEnabledPointProductList();
    /**
     *  Subscription expiry time.
     *
     *  @return the subscription expiry time.
     */
    public long getSubscriptionExpiryTime();

    /**
     * Get the license type for current subscription.
     *
     * @return the license type value, see {@link LICENSE_TYPE#getType()}
     */
    public int getLicenseType();

    /**
     * Gets the custom bundle for subscription info.
     * @return The custom bundle
     */
    Bundle getCustomBundle();
}
