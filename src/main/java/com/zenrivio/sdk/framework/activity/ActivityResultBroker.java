package com.zenrivio.sdk.framework.activity;

import android.content.Intent;
import android.util.SparseArray;

import com.zenrivio.android.debug.DebugLog2;

import java.lang.reflect.Method;

/**
 * A special broker which is used for routing activity result to specific listener.
 */
public final class ActivityResultBroker {
    /**
     * Interface definition for a callback to be invoked when the internal result listener is invoked.
     */
    @SuppressWarnings({"squid:S1610", "common-java_AvoidMethodWithOverrideAnnotation_5"})
    public interface ActivityResultListener {
        /**
         * Override this method for receiving result of the activity.
         * @param resultCode The integer result code returned
         * @param data An Intent, which can return result data to the caller
         */
        void onActivityResult(int resultCode, Intent data);
    }
    /**
     * Request codes cycle within 60001..63999, giving 3999 distinct codes before reuse.
     */
    private final int mMinReqCode = 60001;
    private final int mMaxReqCode = 63999;
    private final SparseArray<ActivityResultListener> mListeners = new SparseArray<>();
    /**
     * Holds the code the next call will use; it only advances after a successful launch.
     */
    private int mReqCode = mMinReqCode;

    private void nextReqCode() {
        ++mReqCode;
        // Wraps from 63999 back to 60001; a listener still pending on a reused code would be
        // replaced by put().
        if (mReqCode > mMaxReqCode) {
            mReqCode = mMinReqCode;
        }
    }
    /**
     * Starts an activity for which you would like a result when it finished. When this activity exits,
     * the sub-activity will respond with a result code and any additional data.
     *
     * @param host The host that has startActivityForResult(Intent, int) implemented.
     * @param intent The intent used to start activity.
     * @param listener The callback interface which will be called when the requested activity finished.
     */
    public final synchronized void startActivityForResult(Object host, Intent intent, ActivityResultListener listener) {
        // If the host has no such public method, method stays null and invoke() fails below, which
        // is turned into IllegalArgumentException.
        Method method = null;
        try {
            method = host.getClass().getMethod("startActivityForResult", Intent.class, int.class);
        } catch (NoSuchMethodException e) {
            DebugLog2.verbose("ActivityResultBroker", "startActivityForResult", e);
        }

        // Registered before launching so a result that arrives during invoke() still finds its
        // listener.
        mListeners.put(mReqCode, listener);
        try {
            method.invoke(host, intent, mReqCode);
        } catch (Exception e) {
            DebugLog2.verbose("ActivityResultBroker", "startActivityForResult", e);
            // Drop the listener for a failed launch so the code is not left holding a stale
            // callback.
            mListeners.remove(mReqCode);
            throw new IllegalArgumentException("Invalid host provided");
        }

        // Advancing only on success lets a failed call's code be reused by the next request.
        nextReqCode();
    }

    /**
     * This method should be put in host activity or fragment's onActivityResult method.
     * @param requestCode The integer request code originally supplied to startActivityForResult(Intent, int)
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not issued by this broker find no listener and are ignored, so the host can
        // forward every result here.
        ActivityResultListener listener = mListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Each listener fires at most once; it is removed before the callback runs.
        mListeners.remove(requestCode);
        listener.onActivityResult(resultCode, data);
    }

    private ActivityResultBroker() {

    }

    private static ActivityResultBroker sInstance = null;

    /**
     * Get singleton instance of the activity result broker.
     * @return The singleton instance of the activity result broker
     */
    public static synchronized ActivityResultBroker getInstance() {
        if (null == sInstance) {
            sInstance = new ActivityResultBroker();
        }
        return sInstance;
    }
}
