package com.zenrivio.stp.schedule;

/**
 * Service "mfe.schedule": runs reminders on triggers, keyed by URI, kept across restarts.
 */
public interface ScheduleManager {

    String NAME = "mfe.schedule";

    /**
     * A stored schedule.
     */
    final class Schedule {
        public final String uri;
        public final DailyTrigger trigger;
        public final String reminder;

        public Schedule(String uri, DailyTrigger trigger, String reminder) {
            this.uri = uri;
            this.trigger = trigger;
            this.reminder = reminder;
        }
    }

    /**
     * The schedule stored under {@code uri}, or null.
     */
    Schedule get(String uri);

    /**
     * Stores (or replaces) the schedule under {@code uri} and arms it.
     */
    void set(String uri, DailyTrigger trigger, ScheduleReminder reminder);
}
