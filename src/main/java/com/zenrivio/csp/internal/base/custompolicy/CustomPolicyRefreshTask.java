/*
 * Scheduled task that walks every app id and category pair in the custom-policy table and
 * refetches each one through a CustomPolicyFetcher with refresh events on and stale fallback off.
 * Failures are logged per pair and never change the reported status. The period comes from the
 * merged policy's settings, with a default of 3600.
 */
package com.zenrivio.csp.internal.base.custompolicy;

import android.content.Context;

import androidx.core.util.Pair;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.Policy;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.ArrayList;

/**
 * Scheduler task that refreshes all stored custom policies
 */
public class CustomPolicyRefreshTask extends SchedulerTask
{

    private static final String TAG =  "d";


    private Context context;

    public CustomPolicyRefreshTask(Context ctx) {
         this.context = ctx;
    }

    @Override
    public ETaskStatus getStatus()
    {
       Tracer2.info(TAG,"Executing custom policy refresh task");

        setFrequency(-1);
        ETaskStatus taskStatus = ETaskStatus.TaskSucceeded;

        //Do the customPolicy refresh

        CustomPolicyFetcher fetcher = new CustomPolicyFetcher(context,true,false);
        fetcher.setParent(this);
        PolicyStore store = new PolicyStore(context);

        // An empty table ends the run early with success.
        ArrayList<Pair<String,String>> apps = store.getAllApps();
        if(apps.size() == 0)
        {
            Tracer2.info(TAG,"No apps found in stored custom policy table");
            return taskStatus;

        }

        // Unexpired entries come back from cache without a network call, so only expired ones are
        // actually refetched.
        for(Pair<String,String> c: apps)
        {
            CachedPolicy pol = null;
            Tracer2.info(TAG,"refresh custom policy for "+ c.first);
            try
            {
                // With allowStale off, a failed fetch of an expired policy throws; catching it
                // lets the loop move on to the next pair.
                pol = fetcher.getPolicy(c.first, c.second);
                Tracer2.info(TAG,"Successfully refreshed policy from backend for appid:"+c.first);
            }
            catch (CspGeneralException e)
            {
                Tracer2.error(TAG,"Exception in execute"+e.getMessage());
            }
            if(pol == null)
            {
                Tracer2.info(TAG,"failed to get policy for appid"+ c.first);
            }
        }

        // Success is reported even when some or all refreshes failed.
        return taskStatus;

    }

    @Override
    public long getPeriod()
    {
        Tracer2.info(TAG, "CspCustomPolicyRefreshTask::GetFrequency()");

        // Default of 1 * 60 * 60 = 3600; a positive customPolicyRefreshTaskInterval from the
        // cached-then-default merged policy replaces it, while zero or a negative value keeps the
        // default.
        int freq = 1 * 60 * 60;
        PolicyClient plClient = new PolicyClient(context,true);
        PolicyEntry pe = plClient.getMergedPolicy("<CSP_CLIENT_ID>", PolicyLookup.cacheThenDefault);
        Policy gameGuardDefaultPolicy = (pe != null) ? pe.policy : null;
        if (gameGuardDefaultPolicy != null)
        {
            if(gameGuardDefaultPolicy.settings.customPolicyRefreshTaskInterval > 0)
            {
                freq = gameGuardDefaultPolicy.settings.customPolicyRefreshTaskInterval;

            }
        }

        Tracer2.debug(TAG,"Custom policy refresh task frequency :"+String.valueOf(freq));
        return freq;
    }

    @Override
    public ETaskType getTaskType() {
        return ETaskType.CUSTOM_POLICY_REFERSH_TASK;
    }

    @Override
    public String getName() {
        return "CustomPolicyRefreshTask";
    }


}
