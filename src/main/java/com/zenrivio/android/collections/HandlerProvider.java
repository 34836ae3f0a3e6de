package com.zenrivio.android.collections;

import android.os.Handler;

public final class HandlerProvider {

    private HandlerProvider() {
    }

    /**
     * The shared background handler.
     */
    public static Handler getHandler() {
        return ThreadHelper.worker();
    }
}
