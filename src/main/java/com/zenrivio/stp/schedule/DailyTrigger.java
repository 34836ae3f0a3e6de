package com.zenrivio.stp.schedule;

/**
 * Fires every {@code days} days, counted from {@code start}. Times are local: epoch millis plus
 * the zone's raw offset.
 */
public final class DailyTrigger {

    private static final long DAY = 24L * 60 * 60 * 1000;

    final int days;
    final long start;

    public DailyTrigger(int days, long start) {
        this.days = Math.max(1, days);
        this.start = start;
    }

    /**
     * The first firing time after {@code now}.
     */
    public long nextTime(long now) {
        final long period = days * DAY;
        if (now < start) {
            return start;
        }
        return start + ((now - start) / period + 1) * period;
    }

    /**
     * Two triggers are equal when they fire at the same period; the start only shifts the phase.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DailyTrigger && ((DailyTrigger) o).days == days;
    }

    @Override
    public int hashCode() {
        return days;
    }
}
