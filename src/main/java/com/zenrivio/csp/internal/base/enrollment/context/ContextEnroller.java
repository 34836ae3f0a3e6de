/*
 * Enrolls the device context with the server, either when a network is first seen or when a
 * scheduled trigger asks for it. enrollForNetwork checks the network store first: a known network
 * only has its last-seen time refreshed, while an unknown one causes a full enrollment and is
 * stored only after that succeeds. enrollWithTrigger builds parameters from epoch-second
 * timestamps kept in CdcPropertyStore, runs one ContextEnrollment under a process-wide lock, and
 * records the upload time that later calls read back.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.enrollment.NetworkInfo2;
import com.zenrivio.csp.internal.base.enrollment.NetworkInfoStore;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.ContextEnrollmentTriggerFlag;
import com.zenrivio.csp.internal.constants.NetworkType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ContextEnroller {

    public Context context;
    /**
     * Set to the enrollment's error only when an enrollment fails; a later success does not clear
     * it, so read it right after a failed call.
     */
    ErrorDetails lastError;
    /**
     * Static and fair, so enrollments from every instance in the process run one at a time in
     * arrival order.
     */
    private static final ReentrantLock LOCK = new ReentrantLock(true);
    private final int maxRetries = 300;
    private final long enrollmentTtl = 86400 ; // Default 1 day
    private final long lastSeenWindow = 15 * 60; // 15 Minutes
    public static final String logTag = "f";

    public ContextEnroller(Context ctx) {
        this.context = ctx;
    }

    public final boolean enrollForNetwork(NetworkInfo2 networkInfo) {
        if(networkInfo.getType().value == NetworkType.UNKNOWN.value) {
            Tracer2.info(logTag, "Invalid network type passed ");
            return false;
        }
        NetworkInfoStore spNetworkInfo = new NetworkInfoStore(context);
        Map<String, NetworkInfo2> allNetworks = spNetworkInfo.getAll();
        NetworkInfo2 networkInfo2;
        boolean isUpdationRequired = false;
        // For a known network, the stored reserved fields are copied into the passed object so the
        // store write below keeps them; reserved2 holds the last-seen time in epoch seconds.
        if ((networkInfo2 = allNetworks.get(networkInfo.buildNetworkId())) != null) {
            Tracer2.info(logTag, String.format("Already enrolled for this network %s", networkInfo.buildNetworkId()));
            networkInfo.reserved1 = networkInfo2.reserved1;
            networkInfo.reserved2 = networkInfo2.reserved2;
            String reserved2=networkInfo.reserved2;
            if (reserved2 != null && !reserved2.isEmpty()) {
                long lastSeenTime = Long.parseLong(reserved2);
                long currentTime = System.currentTimeMillis()/1000;
                // The time is rewritten only when it is 900 seconds old or more: last seen at 1000
                // and now 1500 skips the write, while now 2000 rewrites it. An empty reserved2
                // always causes a write.
                if ((currentTime - lastSeenTime) < lastSeenWindow) {
                    Tracer2.info(logTag, "No need to update last seen time because last updated within 15 minutes");
                }
                else {
                    isUpdationRequired = true;
                }
            }
            else {
                isUpdationRequired = true;
            }

            if(isUpdationRequired) {
                networkInfo.reserved2 = String.valueOf(System.currentTimeMillis()/1000);
                spNetworkInfo.store(networkInfo);
            }
            // A known network returns true whether or not a write happened, and the store result
            // is not checked.
            return true;
        }
        CdcPropertyStore cdcStore = new CdcPropertyStore(context);
        // Recorded before enrolling, so this time is set even when the enrollment then fails.
        cdcStore.setValue("g_contextEnrollModifiedTime", String.valueOf((System.currentTimeMillis()/1000)));
        try {
            enrollWithTrigger(ContextEnrollmentTriggerFlag.NETWORK.value);
            Tracer2.info(logTag, "context enroll is successfull.Updating network store");
            // The network is stored only after a successful enrollment; on failure nothing is
            // stored, so the next call for this network enrolls again.
            return spNetworkInfo.store(networkInfo);
        } catch (Exception e) {
            Tracer2.error(logTag, "failed enrolling device : " + e.getMessage());
        }
        Tracer2.error(logTag, "checkAndSync() passed but failed during storing network info ");
        return false;
    }

    public final void enrollWithTrigger(String triggerFlag) throws CspGeneralException {
        LOCK.lock();

        try {
            HashMap<String, String> params = buildTriggerParams();
            params.put("trigger_Flag", triggerFlag);
            CdcPropertyStore cdcStore = new CdcPropertyStore(context);

            ContextEnrollment enroll = newEnrollRequest();

            // Only the exact flag "network" marks the source as daemon; every other flag is sent
            // as scheduler.
            if ("network".equals(triggerFlag)) {
                enroll.setSource("daemon");
            }
            else {
                enroll.setSource("scheduler");
            }
            enroll.extraParams = params;

            boolean success = enroll.enroll();
            if (!success) {
                lastError = enroll.error;

                // Network failures throw with the message "Network Error", which
                // EnrollmentDataUploadTask matches to report a network status; every other failure
                // uses a generic message.
                if (lastError != null && lastError.errorType == CspErrorType.NETWORK) {
                    Tracer2.error(logTag, "context enrollment failed due to Network Error");
                    throw new CspGeneralException("Network Error", "Network Error");
                }
                Tracer2.error(logTag, "context enrollment failed");
                throw new CspGeneralException("context enrollment failed", "context enrollment failed");
            }

            // Written only on success; buildTriggerParams reads it back to set is_enrolled and to
            // compare against the user-info change time.
            cdcStore.setValue("g_contextEnrollUploadedTime", String.valueOf((System.currentTimeMillis() / 1000)));
        } finally {
            LOCK.unlock();
        }
    }

    private HashMap<String, String> buildTriggerParams() {
        HashMap<String, String> params = new HashMap<>();
        String[] times = { "dbsetup_time", "dbupgrade_time" };
        CdcPropertyStore cdcStore = new CdcPropertyStore(context);

        for (int i = 0; i < 2; i++) {
            String val = cdcStore.getValue(times[i]);
            if (val != null && !val.isEmpty()) {
                params.put(times[i], val);
            }
        }

        String strLastUploadedTime = cdcStore.getValue("g_contextEnrollUploadedTime");
        long lastUploadedTime;
        try {
            // A missing value gives null, which Long.parseLong rejects with NumberFormatException,
            // so it is treated as 0 like any non-numeric value.
            lastUploadedTime =  Long.parseLong(strLastUploadedTime);
        } catch (NumberFormatException e) {
            Tracer2.info(logTag, "NumberFormatException while parsing uploadedTime in forceSync. Setting to 0");
            strLastUploadedTime="0";
            lastUploadedTime=0;
        }

        // is_enrolled is "true" whenever a positive upload time is stored, that is after at least
        // one successful enrollment.
        boolean isFirstContext = (lastUploadedTime > 0) ? true : false;
        params.put("is_enrolled", isFirstContext ? "true" : "false");

        String userInfoModifiedTime = cdcStore.getValue("g_userinfochangedTime");
        long longUserInfoModifiedTime;
        try {
            longUserInfoModifiedTime = Long.parseLong(userInfoModifiedTime);
        } catch (NumberFormatException e) {
            Tracer2.info(logTag, "NumberFormatException while parsing userInfoModifiedTime in forceSync. Setting to 0");
            userInfoModifiedTime="0";
            longUserInfoModifiedTime=0;
        }

        // True only for a positive change time newer than the last upload: upload 1000 with change
        // 1200 gives "true", change 800 gives "false", and with no upload stored any positive
        // change time counts.
        boolean isUserInfoChanged = (longUserInfoModifiedTime > 0 && longUserInfoModifiedTime > lastUploadedTime) ? true : false;

        params.put("userinfo_modified", isUserInfoChanged ? "true" : "false");

        Tracer2.info(logTag, "lastuploadedTime : " + strLastUploadedTime + ", isFirstContext: " + isFirstContext + ", lastUserInfoMod : " + userInfoModifiedTime + " isUserInfoChange : " + isUserInfoChanged);

        return params;
    }

    private ContextEnrollment newEnrollRequest() {
        return new ContextEnrollment(context);
    }
}
