package com.zenrivio.stp.schedule;

/**
 * Told by a {@link ScheduleReminder} when its work for one firing is done.
 */
public interface ScheduleCallback {

    void onFinish();
}
