/*
 * Makes a receiver wait for the Framework: onReceive hands an early broadcast to EventPostponer,
 * and when the broadcast comes back it unwraps the original intent before calling handleBroadcast.
 */
package com.zenrivio.stp.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;

public abstract class PostponableReceiver extends BroadcastReceiver {

    private static final String TAG = "PostponalbeReceiver";

    @Override
    public final void onReceive(
            @NonNull final Context context,
            Intent intent) {

        if (EventPostponer.postponeBroadcast(context, this, intent, keepAwake(intent)))
            return;

        // If unwrapping fails, the error is logged and the wrapper intent itself is passed on.
        try {
            if (EventPostponer.isPostponedBroadcast(intent)) {
                intent = EventPostponer.restorePostponedBroadcast(intent);

                Tracer.d(TAG, "Received postponed intent: "

                        + ((null != intent) ? intent.toUri(0) : "null"));
            }
        } catch (final Exception x) {
            Tracer.w(TAG, "onReceive()", x);
        }

        handleBroadcast(context, intent);
    }

    /**
     * Return true to have a partial wake lock held from postponement until the redelivered
     * broadcast has been handled.
     */
    protected boolean keepAwake(@NonNull final Intent intent) {

        return false;
    }

    protected abstract void handleBroadcast(@NonNull final Context ctx, @NonNull final Intent intent);
}
