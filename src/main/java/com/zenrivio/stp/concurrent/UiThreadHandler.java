package com.zenrivio.stp.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private UiThreadHandler() {
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
