/*
 * Scheduler task that fetches again the stored policy of every known app. getStatus gets the
 * app-id list from one PolicyClient, then fetches each app's policy with a new PolicyClient using
 * cacheThenServer and logs whether it arrived. getPeriod takes the interval between runs from the
 * merged policy of the listed MDC id, falling back to 30 minutes.
 */
package com.zenrivio.csp.internal.base.policy;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.ArrayList;

public class PolicyRefreshTask extends SchedulerTask {
    private static final String TAG = "f";

    private Context context;

    /**
     * Instantiates a new policy refresh task.
     *
     * @param context the context
     */

    public PolicyRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(TAG, "Executing policy refresh task");
        setFrequency(-1);//to reset the frequency
        ETaskStatus status = ETaskStatus.TaskSucceeded;

        PolicyClient client = new PolicyClient(context, true, false);
        client.setParent(this);
        // This client, which has the task set as its parent, is used only to list the app ids; the
        // fetches use separate clients.
        ArrayList<String> appIds = client.getAppIds();
        if (appIds.size() == 0) {
            Tracer2.info(TAG, "No apps found in stored policy table");
            return status;
        }

        // Each app's outcome is only logged, so one failed fetch does not stop the loop.
        for (String appId : appIds) {
            PolicyClient policyClient = new PolicyClient(context, true, false);
            Tracer2.info(TAG, "refresh policy for " + appId);

            PolicyEntry pol = policyClient.fetchPolicy(appId, PolicyLookup.cacheThenServer);
            if (pol != null && pol.policyJson != null) {
                Tracer2.info(TAG, "Successfully refreshed policy from backend for appid:" + appId);
            } else {
                Tracer2.info(TAG, "failed to get policy for appid" + appId);
            }

        }

        // Reports success even when every fetch failed.
        return ETaskStatus.TaskSucceeded;

    }

    @Override
    public final long getPeriod() {
        Tracer2.info(TAG, "CspPolicyRefreshTask::GetFrequency()");
        final PolicyClient pc = new PolicyClient(context, true);
        final PolicyEntry entry = pc.getMergedPolicy("<MDC_APP_ID>", PolicyLookup.cacheThenDefault);
        final Policy pol = (entry != null) ? entry.policy : null;

        // With no policy, or an interval of 0 or less, the period is 1800; a stored interval of
        // 600 gives 600.
        if (pol != null && pol.settings.policyRefreshTaskInterval > 0) {
            return pol.settings.policyRefreshTaskInterval;
        } else {
            return 30 * 60;//30 minutes
        }
    }

    @Override
    public final ETaskType getTaskType() {
        return ETaskType.POLICY_REFERSH_TASK;
    }

    @Override
    public final String getName() {
        return "PolicyRefreshTask";
    }

}
