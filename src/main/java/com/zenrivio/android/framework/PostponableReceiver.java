package com.zenrivio.android.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.LeakTracer;

/**
 * This is a helper class that receives events and postpones them when
 * the ServiceManager is not yet initialized. If service manager is
 * already initialized, then the events are handled at once.
 */
@Deprecated
public abstract class PostponableReceiver extends BroadcastReceiver {

    /** Tag is used to trace the framework logs */
    private static final String TAG = "PostponalbeReceiver";

    /**
     * Constructor.
     */
    public PostponableReceiver() {
        LeakTracer.track(this, "PostponalbeReceiver");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // When the postponer is disabled the intent goes straight to handleReceive, unchanged.
        PostponerSettings psettings = PostponerSettings.getInstance(context);
        if (psettings.isEnabled()) {
            DebugLog2.verbose(TAG, "onReceive: Postponable receiver is enabled.");
            // While the framework is not initialized the intent is queued and handled later, when
            // this receiver gets it again.
            if (EventPostponer.postponeBroadcast2(context, this, intent)) {
                return;
            }
            try {
                // A redelivered intent is swapped for the original one it wraps, so subclasses
                // never see the wrapper extras. If unwrapping fails, the wrapper itself is passed
                // on.
                if (EventPostponer.hasPostponedIntent(intent)) {
                    intent = EventPostponer.getPostponedIntent(intent);
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "Received postponed intent: " + intent.toUri(0));
                    }
                }
            }
            catch (Exception ex) {
                DebugLog2.debug(TAG, "onReceive()", ex);
            }
        } // ENABLED
        handleReceive(context, intent);
    }

    /**
     * Necessary callback to implement, receiver class should override
     * this method and implement their logic. If ServiceManager was not
     * yet initialised, then this method will be called only after
     * ServiceManager initialisation. 
     */
    protected abstract void handleReceive(Context context, Intent intent);

}
