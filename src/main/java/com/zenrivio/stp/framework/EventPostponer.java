/*
 * Delays broadcasts that arrive before the Framework has finished initializing, then delivers them
 * again afterwards. postponeBroadcast puts the received intent and the receiver's component as
 * extras into a work intent and queues it on this JobIntentService under one job ID. onHandleWork
 * blocks until initialization ends, then sends that wrapper to the receiver's component, where
 * isPostponedBroadcast and restorePostponedBroadcast unwrap it. An optional partial wake lock is
 * kept in the public RuntimeRepository, and only its key travels in the intent; WakeLockReleaser
 * or a failure path releases it.
 */
package com.zenrivio.stp.framework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.utils.RuntimeRepository;

public final class EventPostponer extends JobIntentService {

    private static final String TAG = "EventPostponer";

    private static final String PROPERTY_POSTPONE_COMPONENT = "mfe.postpone.comp";
    private static final String PROPERTY_POSTPONE_INTENT = "mfe.postpone.intent";
    private static final String PROPERTY_POSTPONE_WAKELOCK = "mfe.postpone.wakelock";

    private static final long POSTPONE_AWAKE_TIMEOUT = 60 * 1000; // 1 minute
    private static final int JOB_ID = 100;

    static boolean postponeBroadcast(
            @NonNull final Context context,
            @NonNull final BroadcastReceiver receiver,
            @NonNull final Intent intent,
            final boolean keepAwake) {

        final Framework fwork = Framework.getInstance(context);

        // Once the Framework is initialized, nothing is postponed and the caller handles the
        // broadcast at once; this is also what stops a redelivered wrapper from being postponed
        // again.
        if (fwork.isInitialized())
            return false;

        final Intent postponer = new Intent(context, EventPostponer.class);

        try {
            postponer.putExtra(PROPERTY_POSTPONE_COMPONENT, new ComponentName(context, receiver.getClass()));

            // An intent that is already a wrapper is unwrapped first and its old wake lock
            // released, so wrappers never nest and at most one lock follows the broadcast.
            if (false == isPostponedBroadcast(intent))
                postponer.putExtra(PROPERTY_POSTPONE_INTENT, intent);
            else {
                postponer.putExtra(PROPERTY_POSTPONE_INTENT, restorePostponedBroadcast(intent));

                releaseBroadcastWakeLock(intent);
            }

            if (keepAwake)
                acquireBroadcastWakeLock(context, postponer);

            enqueueWork(context, EventPostponer.class, JOB_ID, postponer);

            return true;
        } catch (final Exception x) {
            // Releases a lock acquired just before enqueueWork failed, rather than leaving it held
            // until its timeout.
            releaseBroadcastWakeLock(postponer);

            Tracer.w(TAG, "postponeBroadcast(" + receiver + ", " + ((null != intent) ? intent.toUri(0) : null) + ")", x);
        }

        return false;
    }

    static boolean isPostponedBroadcast(@NonNull final Intent intent) {

        return intent.hasExtra(PROPERTY_POSTPONE_INTENT);
    }

    static Intent restorePostponedBroadcast(@NonNull final Intent intent) {

        return (Intent) (intent.getParcelableExtra(PROPERTY_POSTPONE_INTENT));
    }

    static void dispatchPostponedBroadcasts(@NonNull final Context context) {
        try {
            enqueueWork(context, EventPostponer.class, JOB_ID, new Intent(context, EventPostponer.class));
        } catch (final Exception x) {
            Tracer.w(TAG, "dispatchPostponedBroadcasts()", x);
        }
    }

    static void acquireBroadcastWakeLock(@NonNull final Context context, @NonNull final Intent intent) {

        final PowerManager pwrMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;

        if (null != pwrMgr) {
            wakeLock = pwrMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

            // The lock is not reference counted, so one release frees it however often it was
            // acquired; the timeout bounds how long it is held if no release ever comes.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(POSTPONE_AWAKE_TIMEOUT);
        }

        // The lock object cannot go into an intent, so the repository keeps it and the returned
        // key is carried as a Parcelable extra.
        intent.putExtra(PROPERTY_POSTPONE_WAKELOCK, (android.os.Parcelable) RuntimeRepository.getPublicRepository().add(wakeLock));
    }

    static void releaseBroadcastWakeLock(@NonNull final Intent intent) {
        try {
            final RuntimeRepository.Stub key
                    = intent.getParcelableExtra(PROPERTY_POSTPONE_WAKELOCK);

            if (null != key) {
                final PowerManager.WakeLock wakeLock
                        = (PowerManager.WakeLock) (RuntimeRepository.getPublicRepository().remove(key));

                if (null != wakeLock)
                    wakeLock.release();
            }
        } catch (final Exception x) {
            Tracer.w(TAG, "releaseBroadcastWakeLock()", x);
        }
    }

    /**
     * Used as the final receiver of the ordered broadcast, so it runs after the target receiver
     * has handled the redelivered intent, keeping the device awake until then.
     */
    static class WakeLockReleaser extends BroadcastReceiver {

        private WakeLockReleaser() {}

        @Override
        public void onReceive(
                @NonNull final Context context,
                @NonNull final Intent intent) {

            EventPostponer.releaseBroadcastWakeLock(intent);
        }
    }

    @Override
    public final void onHandleWork(@NonNull final Intent intent) {

        // Blocking the worker thread here is what holds every queued broadcast back until
        // initialization is complete.
        Framework
            .getInstance(this)
            .waitUntilInitialized();

        Tracer.d(TAG, "Dispatching " + ((null != intent) ? intent.toUri(0) : null));

        if (null == intent)
            return;

        try {
            if (intent.hasExtra(PROPERTY_POSTPONE_COMPONENT)) {
                // The wrapper itself is sent, aimed at the saved component, so the receiver gets
                // the wrapper and unwraps it.
                intent.setComponent((ComponentName) (intent.getParcelableExtra(PROPERTY_POSTPONE_COMPONENT)));

                if (intent.hasExtra(PROPERTY_POSTPONE_WAKELOCK)) {
                    // WakeLockReleaser releases the wake lock tagged along with this
                    // intent once the ordered broadcast has been delivered.
                    sendOrderedBroadcast(intent, null, new WakeLockReleaser(), null, 0, null, null);
                } else
                    sendBroadcast(intent);

            } else sendBroadcast(intent);
        } catch (final Exception x) {
            Tracer.w(TAG, "onHandleWork()", x);

            // If sending fails, the lock would otherwise stay held until its timeout.
            releaseBroadcastWakeLock(intent);
        }
    }
}
