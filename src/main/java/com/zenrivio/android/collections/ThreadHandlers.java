package com.zenrivio.android.collections;

import android.os.Handler;

public final class ThreadHandlers {

    private ThreadHandlers() {
    }

    public static Handler main() {
        return ThreadHelper.mainHandler();
    }
}
