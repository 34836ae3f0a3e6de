package com.zenrivio.android.collections;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zenrivio.android.debug.TraceableHandler;
import com.zenrivio.android.debug.TraceableThreadPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads, handlers and executors of the module framework.
 */
public final class ThreadHelper {

    private static final long KEEP_ALIVE_SECONDS = 30;

    private static volatile Handler sWorker;

    private ThreadHelper() {
    }

    /**
     * A thread pool of at most {@code threads} named threads; idle threads end after a while.
     */
    public static ThreadPoolExecutor createExecutor(int threads, final String name) {
        final AtomicInteger count = new AtomicInteger();
        final ThreadPoolExecutor executor = new TraceableThreadPool(threads, threads,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        final Thread thread = new Thread(r, name + "#" + count.incrementAndGet());
                        thread.setPriority(Thread.NORM_PRIORITY - 1);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * A handler on a new background thread of its own.
     */
    public static Handler createHandler() {
        final HandlerThread thread = new HandlerThread("mfe.handler",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return new TraceableHandler(thread.getLooper());
    }

    public static Handler mainHandler() {
        return new TraceableHandler(Looper.getMainLooper());
    }

    /**
     * The shared background handler thread.
     */
    public static Handler worker() {
        Handler handler = sWorker;
        if (handler == null) {
            synchronized (ThreadHelper.class) {
                handler = sWorker;
                if (handler == null) {
                    sWorker = handler = createHandler();
                }
            }
        }
        return handler;
    }

    public static void runOnWorker(Runnable runnable) {
        worker().post(runnable);
    }
}
