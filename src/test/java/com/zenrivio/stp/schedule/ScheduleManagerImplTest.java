package com.zenrivio.stp.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.zenrivio.licensing.PolicyReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleManagerImplTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private static long local(long wallClock) {
        return wallClock + TimeZone.getDefault().getRawOffset();
    }

    @Test
    public void policySyncScheduleIsStoredArmedAndMovedOnWhenItFires() {
        final long start = local(System.currentTimeMillis()) - 3 * 60 * 60 * 1000;
        final ScheduleManagerImpl manager = new ScheduleManagerImpl(context);
        assertNull(manager.get("mfe.schedule.policy"));

        manager.set("mfe.schedule.policy", new DailyTrigger(1, start), new PolicyReminder());
        manager.set("mfe.schedule.policy", new DailyTrigger(1, start), new PolicyReminder());

        final ScheduleManager.Schedule stored = new ScheduleManagerImpl(context).get("mfe.schedule.policy");
        assertNotNull(stored);
        assertEquals(new DailyTrigger(1, 0), stored.trigger);
        assertEquals(PolicyReminder.class.getName(), stored.reminder);
        assertEquals(1, alarms.getScheduledAlarms().size());
        final long first = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(0, (local(first) - start) % DAY);
        assertTrue(local(first) > start);

        final AtomicBoolean done = new AtomicBoolean();
        manager.fire("mfe.schedule.policy", new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        assertTrue(done.get());
        final ShadowAlarmManager.ScheduledAlarm rearmed = alarms.getNextScheduledAlarm();
        assertNotNull(rearmed);
        assertEquals(0, (local(rearmed.getTriggerAtMs()) - start) % DAY);
        assertEquals(ScheduleReceiver.class.getName(),
                shadowOf(rearmed.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aScheduleWhoseReminderIsGoneStillFinishes() {
        final ScheduleManagerImpl manager = new ScheduleManagerImpl(context);
        context.getSharedPreferences(ScheduleManagerImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString("mfe.schedule.gone", "{\"days\":1,\"start\":0,\"reminder\":\"no.such.Reminder\",\"next\":0}")
                .commit();
        final AtomicBoolean done = new AtomicBoolean();
        manager.fire("mfe.schedule.gone", new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        assertTrue(done.get());
    }
}
