package com.zenrivio.android.collections;

import android.os.Handler;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Background handler and private executors of the module framework.
 */
public final class BackgroundWorker {

    private BackgroundWorker() {
    }

    public static Handler getHandler() {
        return ThreadHelper.worker();
    }

    public static ThreadPoolExecutor newPrivateExecutor(int threads, String name) {
        return ThreadHelper.createExecutor(threads, name);
    }
}
