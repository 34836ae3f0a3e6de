package com.zenrivio.android.collections;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The module framework's shared pool for short background tasks.
 */
public final class TaskExecutor {

    private static final ThreadPoolExecutor sExecutor =
            ThreadHelper.createExecutor(Runtime.getRuntime().availableProcessors() + 1, "mfe.task");

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }

    public static void post(Runnable task) {
        sExecutor.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return sExecutor.submit(task);
    }
}
