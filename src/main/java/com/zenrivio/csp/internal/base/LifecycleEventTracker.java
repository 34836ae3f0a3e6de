/*
 * Tracks started activities both by count and by local class name, and when the count reaches zero
 * it hands a throttle check to a worker thread. That check reads the last upload time from shared
 * preferences and fetches the merged policy for a fixed app id. When lifecycle upload is enabled
 * and more than the policy interval has passed, it notifies the task scheduler and stores the
 * current time in seconds. Only the started and stopped callbacks do any work; the other callbacks
 * are empty.
 */
package com.zenrivio.csp.internal.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenrivio.csp.internal.base.crash.CrashlyticsBridge;
import com.zenrivio.csp.internal.base.logging.LogConfig;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyConfig;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.EnvConfig;
import com.zenrivio.csp.internal.base.concurrent.WorkerPool;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;

import java.util.HashSet;

/**
 * Counts the started activities. When the last tracked activity is stopped, a lifecycle event
 * upload is triggered in the background if the policy enables it and the minimum interval has passed.
 */
public class LifecycleEventTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Incremented on every start, decremented only for stops whose class name was recorded, and
     * reset to zero before the upload check.
     */
    private int startedActivityCount = 0;

    private Context context;
    /**
     * Names are added but never removed, so a stop is counted for any activity class that has
     * started at least once. Two instances of the same class share one entry.
     */
    private HashSet<String> startedActivityNames = new HashSet<String>();
    private static final String TAG = "c";

    public LifecycleEventTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedActivityCount++;
        startedActivityNames.add(activity.getLocalClassName());
        Tracer2.info(TAG, "Activity started.. count after increment ="
                + startedActivityCount + ", name="
                + activity.getLocalClassName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivityNames.contains(activity.getLocalClassName())) {
            startedActivityCount--;

            Tracer2.info(TAG, "Activity stopped.. count after decrement ="
                    + startedActivityCount + ", name="
                    + activity.getLocalClassName());
            if (startedActivityCount <= 0) {
                // Resetting keeps a surplus stop from leaving the count negative, so the next
                // start brings it back to one.
                startedActivityCount = 0;//just a safety
                // Run the upload check off the UI thread

                WorkerPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        // The same key string names both the preferences file and the long stored
                        // in it.
                        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeyType.KEY_LIFECYCLE_EVENT_UPLOADED.toString(), 0);

                        // Defaults to 0 when nothing has been stored, so the first check after
                        // install measures from the epoch and passes the interval test.
                        long previousEventUploadTime = prefs.getLong(PreferenceKeyType.KEY_LIFECYCLE_EVENT_UPLOADED.toString(), 0);
                        Tracer2.info(TAG, "Last uploaded time :" + previousEventUploadTime);
                        // Seconds since the epoch, the same unit as the stored time it is compared
                        // with.
                        long currentTime = System.currentTimeMillis() / 1000;
                        String appId = "YOUR_CSP_APP_ID";
                        PolicyClient policyClient = new PolicyClient(context, false, true);
                        // If the result, its policy or its settings is null, the check ends
                        // quietly and the stored time is not updated.
                        PolicyEntry result = policyClient.getMergedPolicy(appId, PolicyLookup.cacheThenDefault);
                        if (result != null && result.policy != null) {


                            if (result.policy != null && result.policy.settings != null) {
                               PolicyConfig config = result.policy.settings;
                                long lifeCycleInterval = config.lifecycleUploadMinTime;

                                // Returning here leaves the stored time untouched, so a later
                                // enabled check measures from the last real trigger.
                                if (!config.lifecycleUploadEnabled) {
                                    Tracer2.warn(TAG, "Lifecycle event upload is disabled from policy");
                                    return;

                                } else {
                                    Tracer2.info(TAG, "lifeCycleInterval :" + lifeCycleInterval);
                                    // Example: stored 1000, interval 3600, now 5000 gives 4000 >
                                    // 3600, so the scheduler is notified and 5000 is stored. At
                                    // now 4000 the gap is 3000, and the else branch logs 600 secs
                                    // remaining.
                                    if ((currentTime - previousEventUploadTime) > lifeCycleInterval) {
                                        Tracer2.info(TAG, "current time :" + currentTime + " greater than " + (previousEventUploadTime + lifeCycleInterval));
                                        //Notify upload telemetry task
                                        CspTaskScheduler.getInstance(context).notifyScheduler(context);
                                        //Commit current time as last upload/event initiation time
                                        context.getSharedPreferences(PreferenceKeyType.KEY_LIFECYCLE_EVENT_UPLOADED.toString(), 0).edit().putLong(PreferenceKeyType.KEY_LIFECYCLE_EVENT_UPLOADED.toString(), currentTime).commit();
                                        
                                        if (CrashlyticsBridge.getInstance(context) != null) {
                                            // The results of these lookups are not used here
                                            CspManager.getInstance(context);
                                            String deviceId = CspManager.getDeviceId();
                                            DataUtils.isNotEmpty(deviceId);
                                            LogConfig.isLogFlagEnabled(context);
                                            EnvConfig.getEnv(context);
                                            EnvConfig.getEnv(context);
                                        }

                                    } else {
                                        Tracer2.info(TAG, "Time remaining =" + (lifeCycleInterval - (currentTime - previousEventUploadTime)) + " secs");
                                    }
                                }
                            }
                        }
                    }
                });
            }

        } else {
            Tracer2.info(TAG, "This activity is not added " + activity.getLocalClassName());
        }
    }

}
