package com.zenrivio.csp.internal.base.scheduler.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.service.CspWorkManagerBackgroundTask;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Wakes the CSP task scheduler after a delay by running its worker once.
 */
public final class JobAlarmScheduler {

    private static final String TAG = "JobAlarmScheduler";
    static final String WORK_NAME = "csp_scheduler_wakeup";

    private static JobAlarmScheduler instance;

    public final Delegate delegate = new Delegate();
    public final Delegate scheduler = delegate;
    public HashMap<String, String> jobOptions;

    private JobAlarmScheduler() {
    }

    public static synchronized JobAlarmScheduler getInstance(HashMap<String, String> jobOptions) {
        if (instance == null) {
            instance = new JobAlarmScheduler();
        }
        if (jobOptions != null) {
            instance.jobOptions = jobOptions;
        }
        return instance;
    }

    public static void initialize(Context context) {
        getInstance(null);
    }

    public static void processIntent(Intent intent) {
        Tracer2.info(TAG, "scheduler wake-up: " + (intent == null ? null : intent.getAction()));
    }

    /**
     * Runs the scheduler worker once, delaySeconds from now, replacing an earlier wake-up.
     */
    public static final class Delegate {
        public void schedule(Context context, long delaySeconds) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CspWorkManagerBackgroundTask.class)
                    .setInitialDelay(Math.max(0L, delaySeconds), TimeUnit.SECONDS)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
            Tracer2.info(TAG, "next scheduler run in " + delaySeconds + "s");
        }
    }
}
