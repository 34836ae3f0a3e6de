/*
 * Reacts to a broadcast by asking the schedule manager to run its due-task check again, on a
 * background thread. It looks up the service registered as "mfe.schedule", which is the name
 * ScheduleManager2.getName returns, and calls reschedule on it.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.framework.PostponableReceiver;
import com.zenrivio.android.framework.ServiceManager2;

public class ScheduleEventReceiver extends PostponableReceiver {

    @Override
    public final void handleReceive(final Context context, final Intent intent) {
        TaskExecutor.execute(new TracedRunnable("Scheduler", "handle_broadcast") {
            @Override public final void run() {
                FrameworkModule module = ServiceManager2.getInstance(context).findService("mfe.schedule");
                // If no module is registered under that name, or it is some other type, the
                // broadcast has no effect.
                if (null != module && module instanceof ScheduleManager2)
                    ((ScheduleManager2)module).reschedule();
            }
        });
    }
}
