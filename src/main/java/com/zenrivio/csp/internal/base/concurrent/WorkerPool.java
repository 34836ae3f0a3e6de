package com.zenrivio.csp.internal.base.concurrent;

import android.os.Looper;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * method for executing task in pool thread.
 */
public final class WorkerPool {

    private static ThreadPoolExecutor executor = null;

    private static int poolSize = 10;
    private static long keepAliveSeconds = 16;
    private static final String THREAD_NAME = "a";

    /**
     * constructor for defining private constructor.
     */
    private WorkerPool() {

    }

    /**
     * method for getting thread pool executor.
     *
     * @return the ThreadPoolExecutor
     */
    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = createExecutor(poolSize, THREAD_NAME);
        }

        return executor;
    }

    /**
     * This method is used to create the thread pool executor
     * with specified name as threadname.
     *
     * @param intPoolSize size of thread pool executor.
     * @param name        name of each thread created by thread pool executor.
     * @return the thread pool executor object.
     */
    public static ThreadPoolExecutor createExecutor(int intPoolSize, String name) {

        // Unbounded queue: beyond poolSize busy threads, tasks wait instead of being rejected.
        BlockingQueue<Runnable> blockingQueue =
                new LinkedBlockingQueue<>();

        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(intPoolSize, intPoolSize, keepAliveSeconds,
                        TimeUnit.SECONDS, blockingQueue, new NamedThreadFactory(name));


        // Lets even core threads exit after keepAliveSeconds idle, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);

        return executor;

    }

    /**
     * Runs the task inline when called off the main thread,
     * otherwise submits it to the executor.
     *
     * @param task which will be executed.
     */
    public static void execute(Runnable task) {

        // Off the main thread the task runs synchronously on the caller; only main-thread calls
        // are handed to the pool.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            getExecutor().submit(task);
        }

    }

    /**
     * This task is used to submit the task to the thread pool executor.
     *
     * @param task which will be submit to execute.
     * @return Future task to track the task.
     */
    public static Future<?> submitTask(Runnable task) {

        return WorkerPool.getExecutor().submit(task);

    }

    //helper class for creating the thread.
    static final class NamedThreadFactory implements ThreadFactory {
        private final String threadName;

        public NamedThreadFactory(String threadName) {

            this.threadName = threadName;

        }

        @Override
        public final Thread newThread(Runnable r) {

            Thread newThread = new WorkerThread(r, threadName);
            // Daemon threads do not keep the process alive.
            newThread.setDaemon(true);
            return newThread;

        }
    }

    //helper class for WorkerThread.
    static final class WorkerThread extends Thread {
        private static final AtomicInteger threadCount = new AtomicInteger(1);

        //constructor for creating the worker thread.
        public WorkerThread(Runnable r, String poolName) {

            // Counter is shared by all pools, e.g. names "a - WorkerThread-1", "a -
            // WorkerThread-2".
            super(r, poolName + " - WorkerThread-" + threadCount.getAndIncrement());

        }

        //method to execute the runnable task.
        @Override
        public final void run() {

            try {

                // Exceptions are logged here so the thread ends quietly rather than via the
                // uncaught handler.
                super.run();

            } catch (Throwable t) {

                if (Tracer2.isLoggable()) {
                    Tracer2.warnWithThrowable(THREAD_NAME, getName() + " died.", t);
                }

            }

        }

    }

}
