/*
 * Pending retry item with a payload, a key, a start time and a delay, both in seconds.
 */
package com.zenrivio.csp.internal.base.analytics;

import java.util.Comparator;

public final class RetryEntry {
    public String payload;
    public String key;
    public long timestamp = 0;
    public int delaySeconds = 0;

    /**
     * Orders entries by due time (timestamp plus delay): due 105 (100+5) sorts before due 110
     * (90+20). When both are already due, only their delays are compared, so the shorter delay
     * comes first.
     */
    public static Comparator<RetryEntry> TIME_ORDER = new Comparator<RetryEntry>() {

        @Override
        public final int compare(RetryEntry o1, RetryEntry o2) {

            long now = System.currentTimeMillis() / 1000L;

            if (o1.isExpired(now) && o2.isExpired(now))
                return (o1.delaySeconds - o2.delaySeconds);

            return (int)((o1.timestamp + o1.delaySeconds) - (o2.timestamp + o2.delaySeconds));
        }
    };

    /**
     * Strictly greater, so at now equal to timestamp + delay the entry is not yet expired.
     */
    public final boolean isExpired(long now) {
        return (now > (this.timestamp + this.delaySeconds));
    }
}
