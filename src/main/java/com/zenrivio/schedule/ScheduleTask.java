package com.zenrivio.schedule;

import android.os.SystemClock;

import java.text.DateFormat;
import java.util.Date;

/**
 * One scheduled task. nextTriggerTime is elapsed real time since boot: MAX_VALUE means stopped,
 * MIN_VALUE means executing, 0 means due now.
 */
final class ScheduleTask {
    /** The URI that uniquely identities one scheduled task. */
    public final String uri;
    /** The trigger's definition. */
    public ScheduleTrigger trigger;
    /** The reminder's data. */
    public ScheduleReminder reminder;
    /** The previous trigger time of the task. */
    public long previousFireTime;
    /** The time, milliseconds from elapsed real time, the task should trigger. */
    public long nextTriggerTime;
    /** The counter of the trigger count. */
    public int fireCount;
    /** The counter of postponed triggers. */
    public int postponedCount;
    /** If the task is in "executing" state? */
    public boolean executing;

    /**
     * Constructor.
     */
    public ScheduleTask(final String uri, final ScheduleTrigger trigger, 
            final ScheduleReminder reminder, final long previousFireTime, final long nextTriggerTime,
            int fireCount, int postponedCount) {
        this.uri = uri;
        this.trigger = trigger;
        this.reminder = reminder;
        this.previousFireTime = previousFireTime;
        this.nextTriggerTime = nextTriggerTime;
        this.fireCount = fireCount;
        this.postponedCount = postponedCount;
    }
    
    /**
     * Updates the next trigger time.
     * @param timeBase the boot time, in wall-clock milliseconds, used to
     *        convert the trigger time to elapsed real time.
     * @return whether the next trigger time has changed.
     */
    public final boolean updateNextTriggerTime(final long timeBase) {
        long oldTime = nextTriggerTime;
        // An executing task keeps the MIN_VALUE marker so it is not fired again until it is
        // re-computed after finishing.
        if (executing) {
            nextTriggerTime = Long.MIN_VALUE;
        } else {
            long trigerTime = trigger.computeNextTime();
            nextTriggerTime = trigerTime;

            // MAX_VALUE from the trigger means it will not fire again and is kept as the stopped
            // marker without conversion.
            if (Long.MAX_VALUE != trigerTime) {
                // if trigger time is before the time base.
                if (trigerTime < timeBase) {
                    // fired immediately.
                    nextTriggerTime = 0;
                } else {
                    // adjust trigger time based on the given time base.
                    nextTriggerTime = trigerTime - timeBase;
                }
            }
            
            // A fresh trigger time starts a new postpone count.
            postponedCount = 0;
        }
        
        // Callers persist the task only when this is true.
        return oldTime != nextTriggerTime;
    }

    @Override public final String toString() {
        StringBuilder s = new StringBuilder(256);
        s.append("ScheduleTask { uri = ");
        s.append(uri);
        s.append(", trigger = ");
        s.append(trigger);
        s.append(", reminder = ");
        s.append(reminder);
        s.append(", previousFireTime = ");
        s.append(DateFormat.getInstance().format(new Date(previousFireTime)));
        s.append(", nextTriggerTime = ");
        if (Long.MAX_VALUE == nextTriggerTime) {
            s.append("[STOPPED]");
        } else if (Long.MIN_VALUE == nextTriggerTime) {
            s.append("[RUNNING]");
        } else {
            // Shows remaining milliseconds until the trigger, clamped at 0 for overdue tasks.
            long delta = nextTriggerTime - SystemClock.elapsedRealtime();
            s.append('[');
            s.append((delta <= 0) ? 0 : delta);
            s.append(']');
        }
        s.append(", fireCount = ");
        s.append(fireCount);
        s.append(", postponedCount = ");
        s.append(postponedCount);
        s.append(", executing = ");
        s.append(executing);
        s.append(" }");
        return s.toString();
    }
}
