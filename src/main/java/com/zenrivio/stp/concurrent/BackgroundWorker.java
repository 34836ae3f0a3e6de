package com.zenrivio.stp.concurrent;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the stp framework: a shared pool, and private executors and handlers.
 */
public final class BackgroundWorker {

    private static final ThreadPoolExecutor sShared = newPrivateExecutor(
            Runtime.getRuntime().availableProcessors() + 1, "stp.worker");

    private static volatile Handler sHandler;

    private BackgroundWorker() {
    }

    public static Future<?> submit(Runnable task) {
        return sShared.submit(task);
    }

    /**
     * An executor of at most {@code threads} threads named after {@code name}; idle threads end.
     */
    public static ThreadPoolExecutor newPrivateExecutor(int threads, final String name) {
        final AtomicInteger count = new AtomicInteger();
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "#" + count.incrementAndGet());
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * A handler on a new thread of its own, run at the given process priority.
     */
    public static Handler newPrivateHandler(int priority, String name) {
        final HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper());
    }

    /**
     * The shared background handler.
     */
    public static Handler getHandler() {
        Handler handler = sHandler;
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                handler = sHandler;
                if (handler == null) {
                    sHandler = handler = newPrivateHandler(
                            android.os.Process.THREAD_PRIORITY_BACKGROUND, "stp.handler");
                }
            }
        }
        return handler;
    }
}
