/*
 * Pairs a ScheduleManager.Schedule, which starts as null, with the application context taken from
 * the constructor argument.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.schedule.ScheduleManager;

public final class ScheduleHolder {
	/**
	 * Schedule object
	 */
	ScheduleManager.Schedule schedule;
	/**
	 * Context.
	 */
	final Context context;

	public ScheduleHolder(Context c) {
		this.context = c.getApplicationContext();
	}
}
