package com.zenrivio.android.collections;

import android.os.Handler;

/**
 * Runs tasks one after another on the shared background handler thread.
 */
public final class TaskDispatcher {

    private TaskDispatcher() {
    }

    public static Handler getHandler() {
        return ThreadHelper.worker();
    }

    public static boolean post(Runnable task) {
        return ThreadHelper.worker().post(task);
    }
}
