/*
 * Scheduler task that retries one pending analytics upload. getPeriod takes the pending entry from
 * the analytics handler into the pendingEvent field and works out how long to wait. getStatus then
 * hands that same entry to the handler's onRetry, so getStatus only uploads something if getPeriod
 * has already found an entry.
 */
package com.zenrivio.csp.internal.base.task;

import android.content.Context;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.RetryEntry;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.ETaskStatus;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.scheduler.SchedulerTask;

public class DAUploadTask extends SchedulerTask {
    
    private static final String logTag = "a";
    private Context context;
    private RetryEntry pendingEvent;

    public DAUploadTask(Context c){
        context = c;
    }

    @Override
    public final ETaskStatus getStatus() {        
        Tracer2.info(logTag, "Executing DAUploadTask");
        this.setFrequency(-1L);
        AnalyticsHandler analyticsHandler = CspManager.getListener();
        if ((analyticsHandler != null) && (pendingEvent != null)) {
        	Tracer2.info(logTag, String.format("Uploading events for event type %s of app %s",
        									   pendingEvent.key, pendingEvent.payload));
            // Success needs only a true result from onRetry. On failure, the handler's error is
            // recorded on the task before the status is chosen.
            if (analyticsHandler.onRetry(pendingEvent))
                return ETaskStatus.TaskSucceeded;
            else {
            	ErrorDetails errorDetails = analyticsHandler.getError();
                setErrorInfo(errorDetails);
                // Only a network error gets its own status; any other error, null error details, a
                // missing handler or no pending entry all end as TaskFailed.
                if (errorDetails != null && errorDetails.errorType == CspErrorType.NETWORK) {
                    return ETaskStatus.NetworkError;
                }
            }
        }
        return ETaskStatus.TaskFailed;
    }
    
    @Override
    public final ETaskType getTaskType() {
        return ETaskType.DA_UPLOAD_TASK;
    }

    @Override
    public final String getName () {
        return "DAUploadTask";
    }
    
    @Override
    public final long getPeriod() {
        Tracer2.info(logTag, "CspDAUploadTask::GetFrequency()");
        // A non-negative frequency overrides the event-based delay.
        if (frequency >= 0) {
            Tracer2.info(logTag, "Returning manually set frequency as : " + String.valueOf(frequency));
            return frequency;
        }

        // Without a client id from enrollment, nothing is scheduled and -1 is returned.
        String deviceId = (new BasicEnrollment(context, "YOUR_CSP_APP_ID", (byte) 0)).getClientId();
        if (deviceId != null && !deviceId.isEmpty()) {
            long retVal = 0;
            // Reset on each call so getStatus does not retry an entry found by an earlier call.
            pendingEvent = null;
            AnalyticsHandler analyticsHandler = CspManager.getListener();
            if (analyticsHandler != null) {
                pendingEvent = analyticsHandler.getPipeline();
                if (pendingEvent != null) {
                    // Times are in seconds. For example, an entry stored 100 s ago with a 300 s
                    // delay and a last run 50 s ago gives 50 + (300 - 100) = 250.
                    long curTime = System.currentTimeMillis()/1000;
                    long actualDelay = curTime - pendingEvent.timestamp;
                    if (actualDelay >= pendingEvent.delaySeconds)
                        // delay already elapsed, run now
                        return retVal;
                    long completedFreq = curTime - lastExecution;
                    retVal = completedFreq + (pendingEvent.delaySeconds - actualDelay);

                    Tracer2.info(logTag, String.format("appid:%s eventtype:%s actual elapsed:%s",
    						pendingEvent.key, pendingEvent.payload, String.valueOf(actualDelay)));
                } else {
                    // no event found, dont schedule
                    retVal = -1;
                }
            }else {
            	Tracer2.error(logTag, "analytics model is not valid");
            	retVal = -1;
            }
            
            return retVal;
        }
        Tracer2.error(logTag, "Device id could not be fetched .so report event task cannot run now");
        return -1L;
    }
    
}
