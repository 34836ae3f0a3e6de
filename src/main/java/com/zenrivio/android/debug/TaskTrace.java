/*
 * Task trace keyed by type, tag and thread id, for example "Task-sync-42".
 */
package com.zenrivio.android.debug;

public class TaskTrace extends TraceableBase {

	public TaskTrace(String component, String tag) {
		super("Task", component, tag, null);
	}

	@Override
	public final String getKey() {
		return type + "-" + tag + "-" + Thread.currentThread().getId();
	}

}
