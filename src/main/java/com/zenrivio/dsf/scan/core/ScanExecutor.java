/*
 * Contract for running scan tasks on one object and choosing between two of its results, with
 * counters returned per dispatch.
 */
package com.zenrivio.dsf.scan.core;

import java.util.List;

public interface ScanExecutor {
	public final class ScanCounts
	{
		public int taskCount = 0;
		public int resultCount = 0;
	}

	public String getName();

	public ScanCounts dispatch(List<ScanTask2> tasks, ScanObj obj);

	public ScanResult2 selectHigher(ScanResult2 r1, ScanResult2 r2);


}
