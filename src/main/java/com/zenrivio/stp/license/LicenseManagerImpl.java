/*
 * Answers license queries from at most one LicenseService, which it receives as a child item
 * through addItem in its role as an Inflater.Parent. When no service was added, it falls back to
 * LicenseType.UNINITIALIZED, 0 or false. The initialize, reset and onLowMemory lifecycle calls are
 * forwarded to the service. Observers are kept in a SnapshotArrayList and notified either on the
 * calling thread or as a task on a private executor. addItem passes false to checkInitialization
 * and every query passes true.
 */
package com.zenrivio.stp.license;

import android.content.Context;

import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.concurrent.ThreadPoolExecutor;

public class LicenseManagerImpl extends GenericDelegable implements Inflater.Parent<Object>, LicenseManager {
    private static final String TAG = "JunkFilouImpl";

    private LicenseService mLicenseService = null;

    private final SnapshotArrayList<LicenseObserver> mObservers = new SnapshotArrayList<LicenseObserver>();

    private final ThreadPoolExecutor mExecutor = BackgroundWorker.newPrivateExecutor(1, TAG);

    public LicenseManagerImpl(final Context context) {
        super(context);
    }

    @Override
    public void initialize() {
        if (mLicenseService != null)
            mLicenseService.initialize();

        // The service's initialize runs before super.initialize().
        super.initialize();
    }

    @Override
    public void reset() {
        if (mLicenseService != null)
            mLicenseService.reset();
    }

    @Override
    public void onLowMemory() {
        if (mLicenseService != null)
            mLicenseService.onLowMemory();
    }

    @Override
    public void onFinishInflate() {
    }

    @Override
    public void addItem(final Object item) {
        checkInitialization(false);
        checkNonNull(item);

        // Only a LicenseService is kept: any other item is logged and ignored, and adding a second
        // service throws IllegalStateException.
        if (item instanceof LicenseService) {
            if (mLicenseService != null)
                throw new IllegalStateException("A Service has already been added");
            mLicenseService = (LicenseService) item;
        } else
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
    }

    @Override
    public int getSubscriptionType() {
        checkInitialization(true);

        // The fallback LicenseType.UNINITIALIZED is 0, the same value as PAYMENT_UNINITILIZED.
        if (mLicenseService != null)
            return mLicenseService.getSubscriptionType();
        else
            return LicenseType.UNINITIALIZED;
    }

    @Override
    public int getPreviousSubscriptionType() {
        checkInitialization(true);

        if (mLicenseService != null)
            return mLicenseService.getPreviousSubscriptionType();
        else
            return LicenseType.UNINITIALIZED;
    }

    @Override
    public long getSubscriptionExpiryTime() {
        checkInitialization(true);

        if (mLicenseService != null)
            return mLicenseService.getSubscriptionExpiryTime();
        else
            return 0;
    }

    @Override
    public boolean isFeatureEnabled(final String name) {
        checkInitialization(true);

        if (mLicenseService != null)
            return mLicenseService.isFeatureEnabled(name);
        else
            return false;
    }

    @Override
    public boolean isFeatureVisible(final String name) {
        checkInitialization(true);

        if (mLicenseService != null)
            return mLicenseService.isFeatureVisible(name);
        else
            return false;
    }

    @Override
    public boolean isFeaturePremium(final String name) {
        checkInitialization(true);

        if (mLicenseService != null)
            return mLicenseService.isFeaturePremium(name);
        else
            return false;
    }

    @Override
    public void registerLicenseObserver(final LicenseObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterLicenseObserver(final LicenseObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void notifyLicenseChanged() {
        // Iterates the list returned by getSnapshot instead of the live list, so each observer is
        // called once per notification.
        for (LicenseObserver observer : mObservers.getSnapshot())
            observer.onLicenseChanged();
    }

    @Override
    public void notifyLicenseChangedAsync() {
        // Skip if a notification is already pending.
        if (mExecutor.getQueue().isEmpty())
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    notifyLicenseChanged();
                }
            });
    }

    @Override
    public String getName() {
        // NAME is the same key that LicenseManagerDelegate passes to getService.
        return NAME;
    }
}
