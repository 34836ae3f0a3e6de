/*
 * Runs one action against a detected threat: execute calls the subclass hooks matchesContentType,
 * doAction and verifyAction in that order and stops at the first false. While execute runs, it
 * keeps the activity it received, so subclasses can call startAndAwaitResult. That method launches
 * an intent through ActivityResultBroker and, unless the intent is marked async, blocks on lock.
 * It stays blocked until the result listener, or other code that notifies lock, wakes it.
 */
package com.zenrivio.dsf.threat;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.framework.activity.ActivityResultBroker;

import java.util.List;

public abstract class ThreatAction {

    /**
     * Public so callbacks outside this class, such as a subclass's broadcast receiver, can wake a
     * thread blocked in startAndAwaitResult.
     */
    public final Object lock = new Object();
    private Object activity = null;
    int resultCode = -1;
    Intent resultData = null;
    protected String asyncKey = "isAsync";
    protected final Context context;
    /**
     * Stores the delivered values and notifies lock. The launching thread holds lock from the
     * reset until wait releases it, so a notify from another thread cannot arrive before the wait
     * begins.
     */
    private final ActivityResultBroker.ActivityResultListener resultListener = new ActivityResultBroker.ActivityResultListener() {
        @Override
        public final void onActivityResult(final int requestCode, final Intent data) {
            resultCode = requestCode;
            resultData = data;
            synchronized (lock) {
                lock.notify();
            }
        }
    };

    protected ThreatAction(final Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
    }

    public abstract String getActionType();

    public abstract List<String> getContentTypes();

    public abstract String getDisplayName();

    public abstract String getDetail(final Threat threat);

    protected abstract boolean matchesContentType(final Threat threat);

    protected abstract boolean doAction(final Threat threat);

    protected abstract boolean verifyAction(final Threat threat);

    public abstract boolean isSupported();

    /**
     * Synchronized, so one threat at a time uses the stored activity, which is cleared before
     * returning and leaves isReady false outside execute.
     */
    public final synchronized boolean execute(final Threat threat, final Object activity) {
        this.activity = activity;
        boolean result = matchesContentType(threat);
        if (result) {
            result = doAction(threat);
            if (result) {
                result = verifyAction(threat);
            }
        }
        this.activity = null;
        return result;
    }

    protected final boolean isReady() {
        return activity != null;
    }

    protected final boolean startAndAwaitResult(final Intent intent) {
        if (activity != null) {
            synchronized (lock) {
                resultCode = -1;
                resultData = null;
                try {
                    ActivityResultBroker.getInstance().startActivityForResult(activity, intent,
                            resultListener);
                } catch (final Exception e) {
                    return false;
                }
                // When the extra named by asyncKey is true, the method returns right after
                // launching. Otherwise it waits once and goes back to waiting after an interrupt.
                final boolean isAsync = intent.getBooleanExtra(asyncKey, false);
                while (!isAsync) {
                    try {
                        lock.wait();
                    } catch (final InterruptedException e) {
                        // DON'T CARE
                        continue;
                    }
                    break;
                }
            }
            return true;
        } else {
            throw new IllegalStateException("Impossible to start activity. I'm not prepared!");
        }
    }
}
