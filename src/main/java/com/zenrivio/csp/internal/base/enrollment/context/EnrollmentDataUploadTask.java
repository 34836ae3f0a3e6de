/*
 * A scheduler task that runs a context enrollment through ContextEnroller and turns the outcome
 * into a task status. A trigger flag set from outside picks the trigger sent with the enrollment;
 * it defaults to heartbeat and is cleared after a success. getPeriod returns a manually set
 * frequency when one is present, else the policy's context upload interval, else three days.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;

import com.zenrivio.csp.internal.base.KeyStore2;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.constants.ContextEnrollmentTriggerFlag;
import com.zenrivio.csp.internal.constants.PolicyLookup;

public class EnrollmentDataUploadTask extends SchedulerTask {

    private Context context;
    private static final String logTag = "k";
    private String triggerFlag;
    private long lastFrequency;

    public EnrollmentDataUploadTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(logTag, "CspEnrollmentDataUploadTask::Execute()");
        // Resetting both values makes the next getPeriod use the policy interval unless a new
        // frequency is set before then.
        setFrequency(-1);
        lastFrequency = -1;

        String strTriggerFlag = getTriggerFlag();
        if (strTriggerFlag == null || strTriggerFlag.isEmpty()) {
            strTriggerFlag = ContextEnrollmentTriggerFlag.HEARTBEAT.value;
        }

        Tracer2.info(logTag, "CspEnrollmentDataUploadTask - Execute() : context flag :" + strTriggerFlag);

        ContextEnroller contextEnroller = new ContextEnroller(context);

        try {
            contextEnroller.enrollWithTrigger(strTriggerFlag);
            // The flag is cleared only on success, so after a failure the next run retries with
            // the same flag.
            setTriggerFlag("");
            return ETaskStatus.TaskSucceeded;
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in execute() : " + e.getMessage());
            setErrorInfo(contextEnroller.lastError);
            // Matches the message thrown by enrollWithTrigger for network failures; a null message
            // counts as a plain failure.
            if (e.getMessage() != null && e.getMessage().contains("Network Error")) {
                return ETaskStatus.NetworkError;
            }
            return ETaskStatus.TaskFailed;
        }
    }

    @Override
    public final long getPeriod() {
        Tracer2.info(logTag, "CspEnrollmentDataUploadTask::GetFrequency()");
        long defaultFrequency = 259200; //Default : 3 days
        // A non-negative frequency means one was set by hand; it is returned as read here, before
        // the adjustment below.
        long tempFrequency = frequency;

        if ((tempFrequency >= 0)) {
            // lastFrequency is positive only after an earlier manual frequency since the last run:
            // 3600 then 600 keeps 600, while 3600 then 7200 asks to keep 3600.
            if ((lastFrequency > 0)) {
                // Keep the smaller of the previous and the current frequency
                setFrequency((lastFrequency < frequency) ? lastFrequency : frequency);
            }
            lastFrequency = frequency;

            Tracer2.info(logTag, "Returning manually set frequency as : " + tempFrequency);
            return tempFrequency;
        }

        String appid = null;
        // appid becomes empty when the key store has no app id and stays null when the key store
        // is not found.
        KeyStore2 ks = KeyStore2.get(context, "e4924ad0-c513-11e3-be43-ef8523d0c858");
        if(ks != null){
            appid = (ks.appId != null) ? ks.appId : "";
        }

        PolicyClient policyClient = new PolicyClient(context, true);
        policyClient.setParent(this);

        // The cached policy is used, falling back to defaults; a missing entry or a non-positive
        // interval gives the default of 259200 seconds.
        PolicyEntry entry = policyClient.getMergedPolicy(appid, PolicyLookup.cacheThenDefault);
        if (entry == null) {
            Tracer2.info(logTag, "Failed to get policy for appid: " + appid);
            return defaultFrequency;
        }

        long contextUploadInterval = entry.policy.settings.contextUploadInterval;

        if (contextUploadInterval <= 0) {
            Tracer2.info(logTag, "contextUploadInterval : " + contextUploadInterval + ", returning default frequency : " + defaultFrequency);
            return defaultFrequency;
        }

        Tracer2.info(logTag, "returning frequency : " + contextUploadInterval);
        return contextUploadInterval;
    }

    public final void setTriggerFlag(String that) {
        // The lock is on the class, so every instance shares one monitor for reading and writing
        // the flag.
        synchronized (EnrollmentDataUploadTask.class){
            triggerFlag = that;
        }

    }
    private String getTriggerFlag() {
        synchronized (EnrollmentDataUploadTask.class){
            return triggerFlag;
        }
    }

    @Override
    public final ETaskType getTaskType() {
            return ETaskType.ENROLLMENT_DATA_UPLOAD_TASK;
    }

    @Override
    public final String getName() {
        return "EnrollmentDataUploadTask";
    }
}
