/*
 * Fronts the alive-lock service, which is looked up once from the framework at construction. When
 * that lookup gave null, acquireAliveLock hands back a DummyAliveLock whose methods do nothing,
 * and isHeldAliveLock reports false, each with a logged warning.
 */
package com.zenrivio.stp.alivelock;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;

public final class AliveLockManagerDelegate implements AliveLockManager {
    private static final String TAG = "AliveLockManagerDelegate";

    private final AliveLockManager mImpl;

    public AliveLockManagerDelegate(final Context context) {
        // The cast expects the registered service to implement AliveLockManager; an object of
        // another type throws ClassCastException here.
        mImpl = (AliveLockManager) Framework.getInstance(context).getService(
                AliveLockManager.NAME);
    }

    @Override
    public final AliveLock acquireAliveLock(final String tag) {
        if (null != mImpl) {
            return mImpl.acquireAliveLock(tag);
        }

        Tracer.w(TAG, "acquireAliveLock() returning dummy lock.");
        return new DummyAliveLock();
    }

    @Override
    public final boolean isHeldAliveLock() {
        if (null != mImpl) {
            return mImpl.isHeldAliveLock();
        }

        Tracer.w(TAG, "isHeldAliveLock() returning false.");
        return false;
    }
}
