/*
 * Scheduler task that, each time it runs, checks the event queue's readiness through CspManager
 * and reports success. The task runs on the same pattern as the sync task. getStatus resets the
 * frequency to -1, so getPeriod afterwards skips the stored value. getPeriod then takes
 * telUploadInterval from the merged policy when it is positive, else BuildFlags.MINUTE.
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
import com.zenrivio.csp.internal.constants.BuildFlags;
import com.zenrivio.csp.internal.constants.PolicyLookup;

/**
 * This task performs the upload operation to the backend.
 * 
 */
public class InstrumentationDataUploadTask extends SchedulerTask {

    private static final String TAG = "b";

    private Context context;

    public InstrumentationDataUploadTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(TAG, "Executing CMcInstrumentationDataUploadTask Task");
        // With frequency at -1, the next getPeriod call reads the upload interval from policy
        // instead of reusing a stored value.
        this.setFrequency(-1L);

        EventQueue queue = CspManager.getConfig();
        if (queue != null) {
            queue.isReady();
        }
        // The result does not depend on whether a queue was found.
        return ETaskStatus.TaskSucceeded;
    }

   @Override
    public final long getPeriod() {
		// A non-negative frequency set elsewhere is returned without consulting policy.
		if (frequency >= 0L) {
			Tracer2.info(TAG, "Returning frequency as :"
					+ String.valueOf(frequency));
			return frequency;
		}
		long interval = BuildFlags.MINUTE;
		PolicyEntry config = new PolicyClient(context, true, true).getMergedPolicy(
				"YOUR_APP_ID", PolicyLookup.cacheThenDefault);
		// Every link in the chain is null-checked, and a zero or negative telUploadInterval leaves
		// the BuildFlags.MINUTE default in place.
		if ((config != null) && (config.policy != null) && (config.policy.settings != null)
				&& (config.policy.settings.telUploadInterval > 0)) {
            interval = config.policy.settings.telUploadInterval;
        }
        return interval;
    }

	@Override
	public final ETaskType getTaskType() {
		return ETaskType.INSTRUMENTATION_TASK;
	}

    @Override
    public final String getName() {
        return "InstrumentationDataUploadTask";
    }

}
