package com.zenrivio.stp.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

/**
 * Receives the alarms {@link ScheduleManagerImpl} arms and has the schedule service fire them.
 */
public final class ScheduleReceiver extends BroadcastReceiver {

    private static final String TAG = "ScheduleReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String uri = intent.getStringExtra(ScheduleManagerImpl.EXTRA_URI);
        if (!ScheduleManagerImpl.ACTION_FIRE.equals(intent.getAction()) || uri == null) {
            return;
        }
        final PendingResult result = goAsync();
        BackgroundWorker.submit(new Runnable() {
            @Override
            public void run() {
                final Delegable service = Framework.getInstance(context).getService(ScheduleManager.NAME);
                if (!(service instanceof ScheduleManagerImpl)) {
                    Tracer.w(TAG, uri + " dropped: no schedule service.");
                    result.finish();
                    return;
                }
                ((ScheduleManagerImpl) service).fire(uri, new Runnable() {
                    @Override
                    public void run() {
                        result.finish();
                    }
                });
            }
        });
    }
}
