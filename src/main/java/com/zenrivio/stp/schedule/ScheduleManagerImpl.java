package com.zenrivio.stp.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Keeps each schedule (trigger, reminder class, next firing time) in the preferences
 * "stp.schedule" and arms one AlarmManager alarm per schedule; {@link ScheduleReceiver} hands a
 * due alarm back to {@link #fire}.
 */
public final class ScheduleManagerImpl extends GenericDelegable implements ScheduleManager {

    private static final String TAG = "ScheduleManagerImpl";

    static final String PREFS = "stp.schedule";
    static final String ACTION_FIRE = "com.zenrivio.stp.schedule.FIRE";
    static final String EXTRA_URI = "uri";

    public ScheduleManagerImpl(@NonNull final Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Re-arms every stored schedule; a schedule whose time passed while nothing ran fires now.
     */
    @Override
    public synchronized void initialize() {
        for (final String uri : prefs().getAll().keySet()) {
            final JSONObject entry = load(uri);
            if (entry != null) {
                arm(uri, entry.optLong("next"));
            }
        }
        super.initialize();
    }

    @Override
    public synchronized Schedule get(final String uri) {
        final JSONObject entry = load(uri);
        if (entry == null) {
            return null;
        }
        return new Schedule(uri, new DailyTrigger(entry.optInt("days"), entry.optLong("start")),
                entry.optString("reminder"));
    }

    @Override
    public synchronized void set(final String uri, final DailyTrigger trigger, final ScheduleReminder reminder) {
        final long next = trigger.nextTime(System.currentTimeMillis() + localOffset()) - localOffset();
        final JSONObject entry = new JSONObject();
        try {
            entry.put("days", trigger.days);
            entry.put("start", trigger.start);
            entry.put("reminder", reminder.getClass().getName());
            entry.put("next", next);
        } catch (final JSONException e) {
            Tracer.w(TAG, "set(" + uri + ")", e);
            return;
        }
        prefs().edit().putString(uri, entry.toString()).apply();
        arm(uri, next);
        Tracer.d(TAG, "set " + uri + " next at " + next);
    }

    /**
     * Runs the reminder of {@code uri} and moves the schedule to its next time; {@code done} is
     * told once the reminder has finished (or could not run).
     */
    void fire(final String uri, final Runnable done) {
        final JSONObject entry;
        final ScheduleReminder reminder;
        synchronized (this) {
            entry = load(uri);
            if (entry == null) {
                done.run();
                return;
            }
            final DailyTrigger trigger = new DailyTrigger(entry.optInt("days"), entry.optLong("start"));
            final long next = trigger.nextTime(System.currentTimeMillis() + localOffset()) - localOffset();
            try {
                entry.put("next", next);
            } catch (final JSONException e) {
                Tracer.w(TAG, "fire(" + uri + ")", e);
            }
            prefs().edit().putString(uri, entry.toString()).apply();
            arm(uri, next);
            reminder = newReminder(entry.optString("reminder"));
        }
        if (reminder == null) {
            done.run();
            return;
        }
        try {
            reminder.fire(getContext(), uri.hashCode(), new ScheduleCallback() {
                @Override
                public void onFinish() {
                    done.run();
                }
            });
        } catch (final RuntimeException e) {
            Tracer.w(TAG, "fire(" + uri + ")", e);
            done.run();
        }
    }

    private static ScheduleReminder newReminder(final String className) {
        try {
            return (ScheduleReminder) Class.forName(className).newInstance();
        } catch (final ReflectiveOperationException | ClassCastException e) {
            Tracer.w(TAG, "no reminder " + className, e);
            return null;
        }
    }

    private void arm(final String uri, final long when) {
        final AlarmManager alarms = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(ACTION_FIRE)
                .setClass(getContext(), ScheduleReceiver.class)
                .putExtra(EXTRA_URI, uri);
        final PendingIntent operation = PendingIntent.getBroadcast(getContext(), uri.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.set(AlarmManager.RTC, when, operation);
    }

    private JSONObject load(final String uri) {
        final String json = prefs().getString(uri, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (final JSONException e) {
            Tracer.w(TAG, "bad schedule " + uri, e);
            return null;
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Triggers count in local time: epoch millis plus the zone's raw offset, as their callers
     * start them.
     */
    private static long localOffset() {
        return TimeZone.getDefault().getRawOffset();
    }
}
