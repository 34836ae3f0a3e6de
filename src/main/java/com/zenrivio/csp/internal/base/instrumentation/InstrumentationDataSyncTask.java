/*
 * Scheduler task that, each time it runs, checks the event queue obtained from CspManager and
 * reports success. getStatus clears the stored frequency, so the next getPeriod call falls through
 * to the merged policy. That call uses telSyncInterval when it is positive and 1800 otherwise.
 * getTaskType and getName identify the task to the scheduler.
 */
package com.zenrivio.csp.internal.base.instrumentation;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.telemetry.EventQueue;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.constants.PolicyLookup;

public class InstrumentationDataSyncTask extends SchedulerTask {

    private static final String TAG = "a";

    private Context context;

    public InstrumentationDataSyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(TAG, "Executing CspAPIInstruDataSyncTask Task");
        // Setting -1 makes the frequency >= 0 check in getPeriod fail, so the period is read from
        // policy again after every run.
        this.setFrequency(-1L);

        EventQueue queue = CspManager.getConfig();
        if (queue != null) {
            queue.isBusy();
        }

        // Success is reported whether or not a queue was available.
        return ETaskStatus.TaskSucceeded;
    }

    @Override
    public final long getPeriod() {
        // A frequency of zero or more set elsewhere takes priority over policy, and zero is
        // returned as is.
        if (frequency >= 0L){
            Tracer2.info(TAG, "Returning frequency as :" + String.valueOf(frequency));
            return frequency;
        }
        PolicyEntry config = new PolicyClient(context, false, true).getMergedPolicy("YOUR_APP_ID",
                PolicyLookup.cacheThenDefault);
        long result= 1800;
        // Only a positive telSyncInterval replaces the default. For example, 600 gives 600, while
        // 0, a negative value or a missing policy gives 1800.
        if ((config != null) && (config.policy != null) && (config.policy.settings != null)
                && (config.policy.settings.telSyncInterval > 0)) {
            result= config.policy.settings.telSyncInterval;
        }
        return result;
    }

	@Override
	public final ETaskType getTaskType() {
		return ETaskType.INSTRUMENTATION_SYNC_TASK ;
	}

    @Override
    public final String getName() {
        return "InstrumentationDataSyncTask";
    }
}
