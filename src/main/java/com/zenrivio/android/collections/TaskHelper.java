package com.zenrivio.android.collections;

import android.os.Handler;

import java.util.concurrent.Future;

public final class TaskHelper {

    private TaskHelper() {
    }

    public static Future<?> submit(Runnable task) {
        return TaskExecutor.submit(task);
    }

    /**
     * A new handler on the main thread, so each caller may set its own trace on it.
     */
    public static Handler mainHandler() {
        return ThreadHelper.mainHandler();
    }
}
