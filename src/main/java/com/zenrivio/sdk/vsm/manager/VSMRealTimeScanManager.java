/*
 * Declares on-access scanning: a caller installs a strategy that supplies one VSMScanStrategy and
 * a list of policies, registers observers, and switches each scan kind on or off separately.
 * Observers are called when a scan starts, for each threat found, for each clean object, and on
 * completion with the URI and the list of threats.
 */
package com.zenrivio.sdk.vsm.manager;

import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;

import java.util.List;

public interface VSMRealTimeScanManager {

    enum RTS_TYPE {
        FILE("oas_file_scan"),
        MESSAGE("oas_message_scan"),
        PACKAGE("oas_package_scan"),
        APP_PRE_INSTALL("oas_app_preinstall");

        private String mScanTypeString;

        RTS_TYPE(String typeString) {
            mScanTypeString = typeString;
        }

        /**
         * Returns the key that the constructor fixed for this kind. For example, FILE yields
         * oas_file_scan.
         */
        public final String getTypeString() {
            return mScanTypeString;
        }
    }

    interface VSMRealTimeScanObserver {

        void onStart(RTS_TYPE type);

        void onThreatDetected(VSMInfectedObj threat);

        void onClean(VSMScanObj object, int status);

        void onCompleted(RTS_TYPE type, String uri, List<VSMInfectedObj> threatList);
    }

    interface RealTimeScanStrategy {

        VSMScanStrategy getStrategy();

        List<VSMScanPolicy> getPolicies();
    }

    void setStrategy(RealTimeScanStrategy strategy);

    void registerRealTimeScanObserver(VSMRealTimeScanObserver observer);

    void unregisterRealTimeScanObserver(VSMRealTimeScanObserver observer);

    void enable(RTS_TYPE type);

    void disable(RTS_TYPE type);

    boolean isEnabled(RTS_TYPE type);
}
