package com.zenrivio.schedule;

import java.io.Serializable;

/**
 * This class defines the interface that a advance schedule must
 * implements.
 *
 */
public interface ScheduleTrigger extends Serializable {
    /**
     * Computes next trigger time.
     * @return the next trigger time in wall-clock milliseconds, or
     *         Long.MAX_VALUE if the trigger will not fire again.
     */
    public abstract long computeNextTime();
}
