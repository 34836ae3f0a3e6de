package com.zenrivio.android.framework;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

public abstract class GenericDelegable2 implements FrameworkModule {

    /** Tag is used to trace the framework logs */
    private static final String TAG = "GenericDelegable";

    private final Context mContext;

    /**
     * Volatile so a check from another thread sees the flag that initialize set.
     */
    private volatile boolean mInitialized = false;

    /**
     * Constructor.
     *
     * @param context Context object.
     */
    public GenericDelegable2(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {
        // Subclasses overriding initialize must call super, or initializationCheck(true) keeps
        // failing.
        mInitialized = true;
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void reset() {
    }

    /**
     * Returns the context.
     * @return Context context of this service Implementation
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * Called when the configuration changes. Does nothing by default.
     */
    public void onConfigurationChanged() {

    }

    /**
     * Called when memory is low. Does nothing by default.
     */
    public void onLowMemory() {

    }

    /**
     * Returns whether the initialized flag equals check, logging a warning with a stack trace when
     * it does not. For example, initializationCheck(true) before initialize returns false.
     */
    protected final boolean initializationCheck(boolean check) {
        if ((mInitialized != check)) {
            if (DebugLog2.isLoggable(TAG, Log.WARN)) {
                DebugLog2.debug(TAG, "initializationCheck(), expected: " + check
                        + " but is: " + !check,
                        new Exception(getName() + " initializationCheck()"));
            }
            return false;
        }
        return true;
    }

}
