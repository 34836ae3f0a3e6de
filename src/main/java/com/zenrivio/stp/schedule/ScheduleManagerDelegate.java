package com.zenrivio.stp.schedule;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

/**
 * Finds the "mfe.schedule" service; schedules nothing while the service isn't registered.
 */
public final class ScheduleManagerDelegate implements ScheduleManager {

    private static final String TAG = "ScheduleManagerDelegate";

    private final ScheduleManager mImpl;

    public ScheduleManagerDelegate(final Context context) {
        final Delegable service = Framework.getInstance(context).getService(NAME);
        mImpl = service instanceof ScheduleManager ? (ScheduleManager) service : null;
    }

    @Override
    public Schedule get(final String uri) {
        return mImpl != null ? mImpl.get(uri) : null;
    }

    @Override
    public void set(final String uri, final DailyTrigger trigger, final ScheduleReminder reminder) {
        if (mImpl != null) {
            mImpl.set(uri, trigger, reminder);
        } else {
            Tracer.w(TAG, "set(" + uri + ") dropped: no schedule service.");
        }
    }
}
