/*
 * ThreadPoolExecutor whose newTaskFor wraps every Runnable and Callable in a TraceableFutureTask,
 * so tasks given to submit, invokeAll or invokeAny are timed, while execute runs its Runnable
 * unwrapped.
 */
package com.zenrivio.android.debug;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TraceableThreadPool extends ThreadPoolExecutor {

	public TraceableThreadPool(int corePoolSize, int maximumPoolSize,
							   long keepAliveTime, TimeUnit unit,
							   BlockingQueue<Runnable> workQueue,
							   ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		return new TraceableFutureTask<T>(runnable, value);
	}

	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return new TraceableFutureTask<T>(callable);
	}
	
}
