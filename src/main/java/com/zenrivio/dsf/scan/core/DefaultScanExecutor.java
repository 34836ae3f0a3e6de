/*
 * Runs every given task on one scan object, counting each task, and picks between two results;
 * getName always throws UnsupportedOperationException.
 */
package com.zenrivio.dsf.scan.core;

import java.util.List;

public class DefaultScanExecutor implements ScanExecutor {
	@Override
	public String getName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ScanCounts dispatch(List<ScanTask2> tasks, ScanObj data) {
		ScanCounts counts = new ScanCounts();
		if (null == tasks || null == data) return counts;

		for (ScanTask2 task : tasks) {
			counts.taskCount++;
			task.process(data);
		}

		return counts;
	}

	@Override
	public ScanResult2 selectHigher(ScanResult2 res1, ScanResult2 res2) {
		if (null != res1 && null == res2) {
			return res1.score > res1.obj.maxScore
					? res1 : null;
		}

		if ((null == res1) && (null != res2)) {
			return res2.score > res2.obj.maxScore
					? res2 : null;
		}

		if (null == res1) return null;

		// results for different objects are not comparable
		if (res1.obj != res2.obj) return null;

		return res2.score > res1.score
				? res2 : res1;
	}
}
