/*
 * Decides whether a failed scheduler task gets an exponential retry and, if it does, sets the
 * task's next frequency. goForExponentialRetry reads the app id from the error details and loads
 * the merged policy for it. When the policy enables exponential retry, it records each discovered
 * service's retry type and parses the comma-separated interval list, taken from the policy or from
 * the defaults. For the error's service, a retry mode of "expo" selects the interval indexed by
 * that task's retry count, applies it to the task and advances the count. Both maps belong to the
 * instance, so counts and modes carry over between calls on the same object.
 */
package com.zenrivio.csp.internal.base.scheduler;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.errorexception.CspErrorId;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.CloudLogger;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.model.ServiceEndpoint;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Applies the exponential retry intervals from policy to failed scheduler tasks.
 */
public class ExponentialRetryScheduler extends ConfigNode {
    /** The Constant TAG. */
    private static final String TAG = "a";

    /** The retry modes. */
    HashMap<String, String> serviceRetryModes;

    /** The retry counts. */
    HashMap<SchedulerTask, Integer> retryCounts;

    /** The context. */
    private Context context;

    /** The retry intervals. */
    ArrayList<String> retryIntervals;

    /** The lock. */
    private static ReentrantLock lock = new ReentrantLock(true);

    /**
     * Instantiates a new exponential retry scheduler.
     * 
     * @param ctx
     *            the ctx
     */
    public ExponentialRetryScheduler(Context ctx) {
        context = ctx;
        serviceRetryModes = new HashMap<String, String>();
        // Counts are keyed by task and only grow or stay clamped; nothing here removes an entry.
        retryCounts = new HashMap<SchedulerTask, Integer>();
        retryIntervals = new ArrayList<String>();
        source = "scheduler";
        name = "expretry = ";
    }

    /**
     * Go for exponential retry.
     * 
     * @param errorInfo
     *            the error info
     * @param task
     *            the task
     * @return true, if successful
     */
    public final boolean goForExponentialRetry(ErrorDetails errorInfo, SchedulerTask task) {
        Tracer2.info(TAG, "GoForExponentialRetry called");

        boolean canProceed = true;
        if (errorInfo == null) {
            Tracer2.error(TAG, "CspErrorInfo was null. without this we will not be able to get AppId and Service");
            return false;
        }

        String appId = errorInfo.getParameter("APPID");
        String serviceName = null;
        if (appId != null && !appId.isEmpty()) {
            PolicyClient policyClient = new PolicyClient(context,true);
            policyClient.setParent(this);
            PolicyEntry policyEntry = policyClient.getMergedPolicy(appId, PolicyLookup.cacheServerThenDefault);
            if (policyEntry != null && policyEntry.policy!=null) {
                // exponentialEnabled takes the reporting flag, not the retry flag; later it only
                // decides whether the chosen frequency is also sent to CloudLogger.
                if (policyEntry.policy.settings.erExponentialRetry) {
                    exponentialEnabled = policyEntry.policy.settings.erReportingEnabled;
                    ServiceDiscoveryClient sdk = new ServiceDiscoveryClient(context);
                    ArrayList<ServiceEndpoint> serviceResponse = sdk.getServices(appId, "get");
                    if (serviceResponse != null && !serviceResponse.isEmpty()) {
                        for (ServiceEndpoint s : serviceResponse) {
                            // Later entries with the same service name overwrite earlier ones, and
                            // the map is never cleared, so modes learned for earlier app ids
                            // remain.
                            serviceRetryModes.put(s.serviceName, s.getRetryConfig().retryType);
                        }
                    } else {
                        Tracer2.error(TAG, "service discovery failed for appid :" + appId);
                    }
                    
                    String retryIntervalsStr = policyEntry.policy.settings.erExponentialRetryStats;
        			// get retry intervals from policy and
        			// override the defaults
        			if (retryIntervalsStr == null || retryIntervalsStr.isEmpty()) {
        				Tracer2.info(TAG, "policy doesn't contain all the info required for exponential retry intervals, so setting the interval to default");
        				retryIntervalsStr = defaultIntervals;
        			} 
        			
        			// The interval list is rebuilt on every call that gets this far, replacing any
        			// list from an earlier call.
        			retryIntervals = DataUtils.splitToList(retryIntervalsStr, ",");                                        	            
                } else {
                    Tracer2.info(TAG, "Exponential Retry feature is not enabled in policy for appid :" + appId);
                    canProceed = false;
                }
            } else {
                Tracer2.error(TAG, "Failed to get policy for appid :" + appId);
                canProceed = false;
            }
        } else {
            Tracer2.error(TAG, "Couldn't fetch appId from ErrorInfo obj");
            canProceed = false;
        }

        // Any of the three failure paths above (no app id, no policy, retry disabled in policy)
        // ends here with false, and the task is left unchanged.
        if (!canProceed) {
            Tracer2.error(TAG, "InitExponentialRetry failed. Quitting exponential retry.");
            return false;
        } 

        boolean isSuccess = false;
        serviceName = errorInfo.getParameter("SVC_NAME");
        if (serviceName != null && !serviceName.isEmpty()) {
            // A service that discovery did not return has no mode here, so it falls to the "not
            // enabled" branch.
            String serviceRetryMode = serviceRetryModes.get(serviceName);

            if (serviceRetryMode != null
                    && serviceRetryMode.equalsIgnoreCase("expo")) {
                Integer count = retryCounts.get(task);
                if (count == null || count < 0) {
                    count = 0;
                }

                // Clamps the index to the last interval, e.g. with the four default entries a
                // count of 6 becomes 3 and picks 7200.
                if (count >= retryIntervals.size()) {
                    count = retryIntervals.size() - 1;
                }

                long frequency;
                try {
                    String interval = retryIntervals.get(count);
                    // A non-numeric entry throws NumberFormatException, which swaps in the
                    // defaults at the same clamped position, e.g. a bad entry at count 2 yields
                    // 1200.
                    frequency=Integer.parseInt(interval);
                } catch (NumberFormatException e) {
                    // malformed policy value, fall back to the default intervals
                    retryIntervals = DataUtils.splitToList(defaultIntervals, ",");  
                    // The default list has four entries, so the count is clamped again against it.
                    frequency= Integer.parseInt(retryIntervals.get(Math.min(count, retryIntervals.size() - 1)));
                }

                Tracer2.info(TAG, "Setting exponential retry frequency as " + frequency);
                // With reporting off, the chosen frequency is only traced.
                if (!exponentialEnabled) {
                    Tracer2.info(TAG, "Setting exponential retry frequency as " + frequency);
                } else {
                    String parameter_app_id = errorInfo.getParameter("APPID");
                    String parameter_svc_name = errorInfo.getParameter("SVC_NAME");
                    String parameter_error_code = "";
                    String parameter_http_status_code = errorInfo.getParameter("HTTPSTATUSCODE");
                    // Missing status code or message become empty strings, so the formatted log
                    // line never shows "null" for them.
                    if (parameter_http_status_code != null) {
                        parameter_error_code = parameter_http_status_code;
                    } else {
                        parameter_error_code = "";
                    }

                    String parameter_error_description = "";
                    if (errorInfo.message != null) {
                        parameter_error_description = errorInfo.message;
                    } else {
                        parameter_error_description = "";
                    }

                    CloudLogger cl = CloudLogger.getInstance(context);

                    String error = "setting exponential retry frequency as %d. appid:%s, svc_name:%s, ErrorCode:%s, ErrorDesc:%s";
                    cl.logExceptionWithDetails(TAG, String.format(error, frequency, parameter_app_id,
                            parameter_svc_name, parameter_error_code, parameter_error_description), CspErrorId.ER_FLAG.errorId);
                }

                // setFrequency takes the lock shared by all SchedulerTask instances before
                // writing.
                task.setFrequency(frequency);

                isSuccess = true;

                // The stored value is one past the clamped index, so with the defaults successive
                // calls give 300, 600, 1200, 7200, then stay at 7200.
                retryCounts.put(task, (count + 1));
            } else {
                Tracer2.info(TAG, "Exponential retry not enabled for service :" + serviceName);
            }
        } else { // if it fails then immediately stop the exponential retry
            Tracer2.error(TAG, "Failed to fetch service name from error Info obj");
        }
        // True only when an "expo" service was found and a frequency was set on the task.
        return isSuccess;
    }

    private boolean exponentialEnabled;
    /**
     * Fallback list of four entries, used when the policy gives none or an entry cannot be parsed.
     */
    private final String defaultIntervals = "300,600,1200,7200";

}
