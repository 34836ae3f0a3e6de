package com.zenrivio.stp.schedule;

import android.content.Context;

/**
 * The work a schedule does when it fires. Implementations need a public no-argument
 * constructor: the schedule keeps only the class name.
 */
public interface ScheduleReminder {

    /**
     * @param id the schedule's id
     * @param callback must be told when the work is done
     */
    void fire(Context context, int id, ScheduleCallback callback);
}
