/*
 * Contract for a scan task: DefaultScanExecutor.dispatch calls process once per object. The task
 * reports progress, results, errors and completion through the listener set with setListener, and
 * exposes supported types, priority and progress to whoever schedules it.
 */
package com.zenrivio.dsf.scan.core;

import java.util.List;

public interface ScanTask2 {
	public interface ScanTaskListener
	{
		public void onProgress(ScanTask2 task, ScanObj obj, String id, long delta);

		/**
		 * 
		 * @param task
		 * @param obj
		 * @param result
		 * @param isInit
		 */
		public void onResult(ScanTask2 task, ScanObj obj, ScanResult2 result,
				boolean isInit);

		public void onError(ScanTask2 task, ScanObj obj, String reason);

		public void onFinish();
	}

	public void process(ScanObj obj);

	public void setListener(ScanTaskListener listener);

	public String getId();

	public List<String> getSupportedTypes();

	public int getPriority();

	public int getProgress();

	public void reset();

	public void close();

	public void execute();
}
