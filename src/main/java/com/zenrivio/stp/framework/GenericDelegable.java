/*
 * Gives services a no-op default for every lifecycle callback, an application context, and logged
 * checks against an initialized flag that initialize() sets.
 */
package com.zenrivio.stp.framework;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;

/**
 * Base {@link Delegable} with empty callbacks and helper checks.
 */

public abstract class GenericDelegable implements Delegable {

    private static final String TAG = "GenericDelegable";

    private final Context mContext;
    /**
     * Set only by initialize() here, so a subclass that overrides initialize() must call
     * super.initialize() for checkInitialization(true) to pass.
     */
    private volatile boolean mInitialized

            = false;

    public GenericDelegable(@NonNull final Context context) {

        mContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {

        mInitialized = true;
    }

    /**
     * @return the application {@link Context}.
     */
    protected final Context getContext() {

        return mContext;
    }

    protected final boolean checkInitialization(boolean expectation) {

        if (mInitialized != expectation) {
            // On a mismatch the actual state is the opposite of the expectation, which is why the
            // message prints !expectation; the Exception supplies a stack trace.
            Tracer.w(TAG, "checkInitialization(), " + "expected: " + expectation
                    + ", but is: " + (!expectation), new Exception(getName()
                    + " checkInitialization()"));

            return false;
        }

        return true;
    }

    protected final boolean checkNonNull(@NonNull final Object... objs) {

        boolean passed = true;

        // Does not stop at the first null: each null logs its own warning, and the result is false
        // if any was null.
        for (final Object o : objs) {
            if (null == o) {
                Tracer.w(TAG, "checkNonNull(), expected: " + ("nonnull") + ", but is: " + ("null"),
                    new Exception(getName() + " checkNonNull()"));

                passed = false;
            }
        }

        return passed;
    }

    @Override
    public void onConfigurationChanged() {}

    @Override
    public void onLowMemory() {}

    @Override
    public void reset() {}
}
