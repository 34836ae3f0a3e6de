/*
 * Defers broadcasts that arrive before ServiceManager2 finishes initializing, then replays them
 * from a JobIntentService worker. postponeBroadcast2 wraps the original intent and the receiver's
 * component into a work intent and enqueues it. onHandleWork blocks until the manager reaches
 * state 3, then broadcasts the wrapper straight to that component, where PostponableReceiver
 * unwraps it with getPostponedIntent. Every entry point does nothing unless PostponerSettings
 * reports the feature enabled.
 */
package com.zenrivio.android.framework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TraceableWakeLock;
import com.zenrivio.utils.RuntimeRepository;

/**
 * A service intent to dispatch broadcasts once the services are all initialized.
 */
@Deprecated
public final class EventPostponer extends JobIntentService {

    /** Tag is used to trace the framework logs */
    private static final String TAG = "EventPostponer";

    /**
     * Returns true only when the intent was handed off for later delivery; false tells the caller
     * to handle it now, because postponing is disabled, the manager is initialized, or enqueueing
     * threw.
     */
    static boolean postponeBroadcast2(Context context, BroadcastReceiver receiver, Intent intent) {
        boolean postponed = false;
        PostponerSettings psettings = PostponerSettings.getInstance(context);
        if (!psettings.isEnabled()) {
            return false;
        }
        DebugLog2.verbose(TAG, "postponeBroadcast: PostPoner enabled");
        ServiceManager2 sm = ServiceManager2.getInstance(context);
        if (!sm.isInitialized()) {
            Intent pi = new Intent(context, EventPostponer.class);
            try {
                pi.putExtra("mfe.postpone.comp", new ComponentName(context, receiver.getClass()));
                // An intent that is already a replayed wrapper is unwrapped first so wrappers
                // never nest, and its wake-lock token is released because the new wrapper does not
                // carry it on.
                if (!intent.hasExtra("mfe.postpone.intent")) {
                    pi.putExtra("mfe.postpone.intent", intent);
                }
                else {
                    pi.putExtra("mfe.postpone.intent", getPostponedIntent(intent));
                    releaseWakeLock(intent);
                }
                // Job id 100 is used by every enqueue in this class, so all postponed work shares
                // one queue.
                enqueueWork(context, EventPostponer.class, 100, pi);
                postponed = true;
            }
            catch (Exception e) {
                // If something failed, postponed stays false
                releaseWakeLock(pi);
                if (DebugLog2.isLoggable(TAG, Log.WARN)) {
                    String extra = (null != intent) ? intent.toUri(0) : null;
                    DebugLog2.debug(TAG, "postponeBroadcast(" +
                    receiver + ", " + extra + ")", e);
                }
            }
        } // !sm.isInitialized()
        return postponed;
    }

    static boolean hasPostponedIntent(Intent intent) {
        return intent.hasExtra("mfe.postpone.intent");
    }

    static Intent getPostponedIntent(Intent intent) {
        return intent.getParcelableExtra("mfe.postpone.intent");
    }

    public static void dispatchPostponedBroadcasts2(Context context) {
        PostponerSettings psettings = PostponerSettings.getInstance(context);
        if (!psettings.isEnabled()) {
            return;
        }
        DebugLog2.verbose(TAG, "dispatchPostponedBroadcasts: PostPoner enabled");
        try {

            Intent pi = new Intent(context, EventPostponer.class);
            enqueueWork(context, EventPostponer.class, 100, pi);
        }
        catch (Exception e) {
            DebugLog2.debug(TAG, "dispatchPostponedBroadcasts()", e);
        }
    }

    /**
     * Removing the token's entry from RuntimeRepository before releasing means this path releases
     * a given wake lock at most once; failures are only logged.
     */
    private static void releaseWakeLock(Intent intent) {
        try {
            RuntimeRepository.Stub extra = (RuntimeRepository.Stub) intent.getParcelableExtra("mfe.postpone.wakelock");
            if (null != extra) {
                TraceableWakeLock wakeLock = (TraceableWakeLock) RuntimeRepository.getInstance().remove2(extra);
                if (null != wakeLock) {
                    wakeLock.release();
                }
            }
        }
        catch (Exception e) {
            DebugLog2.debug(TAG, "releaseBroadcastWakeLock()", e);
        }
    }

    @Override
    public final void onHandleWork(Intent intent) {
        PostponerSettings psettings = PostponerSettings.getInstance(this);
        if (!psettings.isEnabled()) {
            return;
        }
        DebugLog2.verbose(TAG, "onHandleWork: PostPoner enabled");


        /* Just wait for all services to get initialized */
        ServiceManager2.getInstance(this).waitInitialization();

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            String extra = (null != intent) ? intent.toUri(0) : null;
            DebugLog2.verbose(TAG, "Dispatching " + extra);
        }

        try {
            if (intent.hasExtra("mfe.postpone.comp")) {
                ComponentName comp = (ComponentName) intent.getParcelableExtra("mfe.postpone.comp");
                // The work intent was built with EventPostponer as its component; the saved
                // component sends the broadcast back to the receiver that first got it.
                intent.setComponent(comp);
                if (intent.hasExtra("mfe.postpone.wakelock")) {
                    // With a wake-lock token present, an ordered broadcast lets
                    // PostponedReleaseReceiver run last as result receiver and release the lock
                    // after the target has handled the intent.
                    sendOrderedBroadcast(intent, null, new PostponedReleaseReceiver(), null, 0, null, null);
                }
                else {
                    sendBroadcast(intent);
                }
            }
            else {
                sendBroadcast(intent);
            }
        }
        catch (Exception e) {
            DebugLog2.debug(TAG, "onHandleIntent()", e);
            if (null != intent) {
                // The broadcast did not go out, so the wake lock is released here instead of by
                // the result receiver.
                releaseWakeLock(intent);
            }
        }
    }

    static final class PostponedReleaseReceiver extends BroadcastReceiver {

        private PostponedReleaseReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            releaseWakeLock(intent);
        }
    }
}
