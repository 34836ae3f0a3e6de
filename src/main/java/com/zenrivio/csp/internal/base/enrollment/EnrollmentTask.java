/*
 * Scheduler task that checks enrollment and decides when it should run again. getStatus records
 * the run time, clears any manual frequency and asks a BasicEnrollment for a client id, turning a
 * missing id with a recorded error into a failure status. getPeriod then derives the next interval
 * in seconds, either from the enrollment policy or from the credentials' ttl. lastRunTime, written
 * by getStatus and read by getPeriod, links the two calls.
 */
package com.zenrivio.csp.internal.base.enrollment;

import android.content.Context;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.PolicyLookup;

public class EnrollmentTask extends SchedulerTask {

    private static final String       TAG = EnrollmentTask.class.getSimpleName();
    private                    Context context;
    /**
     * Epoch seconds of the last getStatus call. It stays 0 until then, so an expired ttl in
     * getPeriod falls to the zero-delay branch.
     */
    private long                      lastRunTime = 0;

    public EnrollmentTask(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return "McEnrollmentTask";
    }

    @Override
    public final ETaskType getTaskType() {
        return ETaskType.ENROLLMENT_TASK;
    }

    @Override
    public final ETaskStatus getStatus() {
        Tracer2.info(TAG, "CspEnrollmentTask::Execute()");
        lastRunTime = System.currentTimeMillis()/1000;
        ETaskStatus ret = ETaskStatus.TaskSucceeded;
        // -1 is the value getPeriod reads as no manual frequency, so after each run the period is
        // recomputed.
        setFrequency(-1);

        final BasicEnrollment bEnroll = createEnroller();
        bEnroll.setParent(this);
        final String strDeviceId = bEnroll.getClientId();

        // A null or empty id with no lastError still returns TaskSucceeded. Only a recorded error
        // changes the status: NetworkError for network errors and TaskFailed for any other type.
        if (strDeviceId == null || strDeviceId.isEmpty()) {
            final ErrorDetails err = bEnroll.lastError;
            if (err != null) {
                setErrorInfo(err);
                if (err.errorType == CspErrorType.NETWORK) {
                    ret = ETaskStatus.NetworkError;
                }
                else {
                    ret = ETaskStatus.TaskFailed;
                }
            }
        }

        return ret;
    }

    /**
     * Returns frequency of task
     */
    @Override
    public final long getPeriod() {
        Tracer2.info(TAG, "CspEnrollmentTask::GetFrequency()");

        long frequency = -1;

        // A negative frequency means none was set manually, so the period is computed here.
        if (this.frequency < 0) {

            final BasicEnrollment bEnroll = createEnroller();
            final EnrollmentInfo enrollInfo = bEnroll.getEnrollInfo();

            if (enrollInfo != null) {
                // The policy interval applies only to a non-null client id that is either empty or
                // paired with a status equal to OFFLINE, ignoring case. A null enrollInfo returns
                // -1.
                if (enrollInfo.credentials.clientId != null &&
                        (enrollInfo.credentials.clientId.isEmpty() ||
                        (enrollInfo.enrollStatus != null &&
                         enrollInfo.enrollStatus.equalsIgnoreCase(CspEnrollStatus.OFFLINE.value)))) {
                    // Empty client id or offline enrollment: use the policy's enrollment frequency
                    PolicyClient policyClient = new PolicyClient(this.context, true);
                    policyClient.setParent(this);
                    // If the merged policy or its policy body is null, frequency stays -1 and the
                    // ttl fallback below decides.
                    PolicyEntry serverPolicy = policyClient.getMergedPolicy("e4924ad0-c513-11e3-be43-ef8523d0c858", PolicyLookup.cacheThenDefault);
                    if (serverPolicy != null && serverPolicy.policy != null) {
                        frequency = serverPolicy.policy.settings.enrollmentSyncInterval;
                        if (frequency <= 0) {
                            // Default, 3 hour
                            frequency = 10800;
                        }
                    }
                }
                // Without a policy frequency, schedule from the credential's ttl
                if (frequency < 0) {
                    // ttl is treated as an absolute time in epoch seconds, so a ttl 600 seconds
                    // ahead yields 600. An expired ttl gives a negative value, which is handled
                    // next.
                    frequency = enrollInfo.credentials.ttl - (System.currentTimeMillis() / 1000);
                    if (frequency < 0) {
                        final long timeElapsed = System.currentTimeMillis()/1000 - lastRunTime;
                        // After expiry, a run within the last 300 seconds waits 3600 seconds, so
                        // an elapsed time of 120 gives 3600. An elapsed time of 400, or no earlier
                        // run, gives 0.
                        if (timeElapsed <= 300) {
                            frequency = 60 * 60;
                            Tracer2.info(TAG, String.format(
                                    "last executation time was less than 1 minute(%d seconds), will return %d seconds",
                                    timeElapsed, frequency));
                        }
                        else {
                            frequency = 0;
                        }
                    }
                }
            }
        }
        else {
            // A manually set frequency is returned as is
            frequency = this.frequency;
            Tracer2.info(TAG, "Returning manually set frequency as : " + frequency);
        }
        return frequency;
    }

    /**
     * Creates the enroller used by this task.
     */
    private BasicEnrollment createEnroller() {
        BasicEnrollment bEnroll = new BasicEnrollment(this.context);
        return bEnroll;
    }
}
