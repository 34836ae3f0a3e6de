/*
 * Scheduler task that, when run, broadcasts a request for other apps to share their client id, and
 * reports how often it should repeat. getStatus sends the broadcast and returns TaskSucceeded
 * whether or not a context is available. The broadcast is sent explicitly on API 26 and later; on
 * older versions it is sent implicitly and limited to holders of the privileged permission.
 * getPeriod returns a stored non-negative frequency if there is one. Otherwise it uses the
 * interval from the core app's merged policy, with a fixed default.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.service.CspCommonCIDReceiver;

public class ContextDataCollectionTask extends SchedulerTask {
    private static final String TAG = "d";
    private Context context;

    /**
     * Constructor for this task
     */
    public ContextDataCollectionTask(Context context) {
        this.context = context;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(TAG, "Executing CspContextDataCollectionTask Task");
        // Resetting the frequency to -1 sends the next getPeriod call down the policy path, unless
        // something sets the frequency again in between.
        setFrequency(-1);

        //sending broadcast to collect shared client id
        new CspCommonCIDReceiver();
        Context context = this.context;
        // With a null context nothing is broadcast, but the task still reports success.
        if (context != null) {
            Tracer2.info(CspCommonCIDReceiver.TAG, "SendBroadcast to collect shared cid");
            Intent intent = new Intent();
            intent.setAction("com.zenrivio.csp.clientidinfo");
            intent.putExtra("originating.package", context.getPackageName());
            intent.putExtra("broadcastmyclientid", true);
            intent.putExtra("cliendId", "");
            // The access code travels with the broadcast so that a receiving app can check the
            // request; only apps that hold this app's signature permission receive it.
            intent.putExtra("ac", CoreInitializer.getSecurityTokenValue(context, "GET", "", ""));
            // implicit broadcasts are restricted from API level 26 on
            if (DeviceUtils2.getSdkVersion() >= 26) {
                // From API 26 on, the broadcast is handed to CspCommonCIDReceiver to be delivered
                // explicitly.
                CspCommonCIDReceiver.sendExplicitBroadcast(context, intent);
            } else {
                // Below API 26 the broadcast is implicit, and only receivers holding this
                // package's privileged permission get it.
                context.sendBroadcast(intent, context.getPackageName() + ".permission.privileged");
            }
        }

        return ETaskStatus.TaskSucceeded;
    }

    @Override
    public final long getPeriod() {
        // A non-negative frequency takes priority over policy. Because getStatus stores -1, the
        // first call after a run goes to the policy lookup.
        long fr = this.frequency;
        if (fr >= 0) {
            Tracer2.info(TAG, "Returning frequency as :" + String.valueOf(fr));
            return fr;
        }
        PolicyClient pc = new PolicyClient(this.context, true, true);
        PolicyEntry policyEntry = pc.getMergedPolicy("YOUR_CORE_APP_ID", PolicyLookup.cacheThenDefault);
        // The default 86400 applies when there is no merged policy, no settings or no positive
        // contextDataCollectionInterval. For example, an interval of 0 yields 86400 and an
        // interval of 3600 yields 3600.
        long period = 86400;
        if (policyEntry != null && policyEntry.policy != null && policyEntry.policy.settings != null && policyEntry.policy.settings.contextDataCollectionInterval > 0) {
            period = policyEntry.policy.settings.contextDataCollectionInterval;
        }
        return period;
    }


    @Override
    public final ETaskType getTaskType() {
        return ETaskType.CONTEXT_ENROLLMENT_DATA_COLLECTION_TASK;
    }


    @Override
    public final String getName() {
        return "ContextDataCollectionTask";
    }
}
