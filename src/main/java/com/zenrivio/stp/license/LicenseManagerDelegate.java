/*
 * Forwards every LicenseManager call to the service registered under NAME in the Framework, which
 * is looked up once in the constructor. When that lookup yields null, each query logs a warning
 * and returns 0 or false, and each observer or notification call logs a warning and does nothing.
 */
package com.zenrivio.stp.license;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;

public final class LicenseManagerDelegate implements LicenseManager {
    private static final String TAG = "JunkFilouDelegate";

    /**
     * Set only in the constructor and never looked up again, so a null here selects the fallback
     * branch in every method for the delegate's whole life.
     */
    private final LicenseManager mImpl;

    public LicenseManagerDelegate(final Context context) {
        // A service under NAME that is not a LicenseManager makes this cast throw
        // ClassCastException, while a null result passes the cast and leaves mImpl null.
        mImpl = (LicenseManager) Framework.getInstance(context).getService(NAME);
    }

    @Override
    public final int getSubscriptionType() {
        if (null != mImpl)
            return mImpl.getSubscriptionType();

        Tracer.w(TAG, "getSubscriptionType() is returning 0.");

        // 0 equals PAYMENT_UNINITILIZED and LicenseType.UNINITIALIZED, so without a service
        // callers see an uninitialized subscription.
        return 0;
    }

    @Override
    public final int getPreviousSubscriptionType() {
        if (null != mImpl)
            return mImpl.getPreviousSubscriptionType();

        Tracer.w(TAG, "getPreviousSubscriptionType() is returning 0.");

        return 0;
    }

    @Override
    public final long getSubscriptionExpiryTime() {
        if (null != mImpl)
            return mImpl.getSubscriptionExpiryTime();

        Tracer.w(TAG, "getSubscriptionExpiryTime() is returning 0.");

        return 0;
    }

    @Override
    public final boolean isFeatureEnabled(final String name) {
        if (null != mImpl)
            return mImpl.isFeatureEnabled(name);

        Tracer.w(TAG, "isFeatureEnabled() is returning false.");

        // All three feature checks fall back to false, so with no service no feature counts as
        // enabled, visible or premium.
        return false;
    }

    @Override
    public final boolean isFeatureVisible(final String name) {
        if (null != mImpl)
            return mImpl.isFeatureVisible(name);

        Tracer.w(TAG, "isFeatureVisible() is returning false.");

        return false;
    }

    @Override
    public final boolean isFeaturePremium(final String name) {
        if (null != mImpl)
            return mImpl.isFeaturePremium(name);

        Tracer.w(TAG, "isFeaturePremium() is returning false.");

        return false;
    }

    @Override
    public final void registerLicenseObserver(final LicenseObserver observer) {
        // With no service the observer is not stored anywhere, so it will never receive
        // onLicenseChanged through this delegate.
        if (null != mImpl)
            mImpl.registerLicenseObserver(observer);
        else
            Tracer.w(TAG, "registerLicenseObserver() is doing nothing.");
    }

    @Override
    public final void unregisterLicenseObserver(final LicenseObserver observer) {
        if (null != mImpl)
            mImpl.unregisterLicenseObserver(observer);
        else
            Tracer.w(TAG, "unregisterLicenseObserver() is doing nothing.");
    }

    @Override
    public final void notifyLicenseChanged() {
        if (null != mImpl)
            mImpl.notifyLicenseChanged();
        else
            Tracer.w(TAG, "notifyLicenseChanged() is doing nothing.");
    }

    @Override
    public final void notifyLicenseChangedAsync() {
        if (null != mImpl)
            mImpl.notifyLicenseChangedAsync();
        else
            Tracer.w(TAG, "notifyLicenseChangedAsync() is doing nothing.");
    }
}
