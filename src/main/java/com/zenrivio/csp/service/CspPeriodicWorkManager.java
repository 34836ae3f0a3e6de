package com.zenrivio.csp.service;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the periodic CSP worker enqueued.
 */
public final class CspPeriodicWorkManager {

    static final String WORK_NAME = "csp_periodic_work";
    static final long PERIOD_MINUTES = 15L;

    private CspPeriodicWorkManager() {
    }

    /**
     * @param replace whether an already enqueued periodic work is replaced
     * @param delaySeconds initial delay of the first run
     */
    public static void schedule(Context context, boolean replace, long delaySeconds) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CspWorkManagerBackgroundTask.class,
                PERIOD_MINUTES, TimeUnit.MINUTES)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                replace ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
