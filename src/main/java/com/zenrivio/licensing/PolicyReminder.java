/*
 * Scheduled reminder that forwards a firing to the registered policy sync listener through
 * PolicySyncNotifier, then finishes the schedule callback.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.schedule.ScheduleCallback;
import com.zenrivio.stp.schedule.ScheduleReminder;

public class PolicyReminder implements ScheduleReminder  {

    @Override
    public void fire(Context mContext, int id, ScheduleCallback callback) {
        final Context context = mContext;
        ScheduleCallback callback1 = callback;
        PolicySyncNotifier notifier = new PolicySyncNotifier(context);
        notifier.onSynced();
        // Reached only when onSynced returns without throwing.
        callback1.onFinish();
    }
}
