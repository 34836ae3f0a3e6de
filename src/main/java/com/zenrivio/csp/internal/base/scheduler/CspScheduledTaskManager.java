/*
 * Receives the scheduler alarm broadcast and triggers the next pending task. Below Android O,
 * JobAlarmScheduler processes the intent and CSPClientService is started. On O and later, the
 * alarm use is logged as an exception and the work is rescheduled through JobAlarmScheduler
 * instead.
 */
package com.zenrivio.csp.internal.base.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenrivio.csp.internal.base.logging.CloudLogger;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.alarm.JobAlarmScheduler;
import com.zenrivio.csp.service.CSPClientService;

import java.util.HashMap;

/**
 * CspScheduledTaskManager - receives scheduler alarms and triggers the
 * execution of the next pending task.
 */
public class CspScheduledTaskManager  extends BroadcastReceiver{

    private static final String TAG = CspScheduledTaskManager.class.getSimpleName();

    /** get called by alarm manager */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent == null)
            return;

        if (intent.getAction() == null) {
            return;
        }

        // compareTo returning 0 means an exact, case-sensitive match, so any other action is
        // ignored without effect.
        if (intent.getAction().compareTo("com.zenrivio.csp.intent.action.SCHEDULER") == 0) {
            // start the service now
            Tracer2.info(TAG, "execute next task if any");
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                JobAlarmScheduler.getInstance(null);
                
                JobAlarmScheduler.processIntent(intent);
                ctx.startService(new Intent(ctx, CSPClientService.class));
            } else {
                CloudLogger.getInstance(ctx).logException(TAG,
                        "Attempt was made to use AlarmManager on Android " + Build.VERSION.SDK_INT
                                + " . Trying to get a scheduler from cspSchedulerFactory and schedule again.");
                
                // initialize receives the context before getInstance is called with an empty map,
                // and that instance's scheduler then schedules again with 10L.
                JobAlarmScheduler.initialize(ctx);
                JobAlarmScheduler.getInstance(new HashMap<String, String>()).scheduler.schedule(ctx, 10L);
            }            
        }
    }
}
