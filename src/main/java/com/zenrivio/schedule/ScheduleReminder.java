package com.zenrivio.schedule;

import java.io.Serializable;

/**
 * Serializable data attached to a scheduled task as its reminder.
 */
public interface ScheduleReminder extends Serializable {
}
