package com.zenrivio.csp.internal.base.scheduler.legacy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm-based scheduler of earlier CSP versions; an upgrade cancels its pending alarm.
 */
public final class LegacyScheduler {

    static final String ACTION = "com.zenrivio.csp.intent.action.SCHEDULER";

    private LegacyScheduler() {
    }

    public static void cancel(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pending);
            }
            pending.cancel();
        }
    }
}
