/*
 * Declares the update contract. update takes a VSMUpdateRequest, which may carry a proxy, a
 * connect timeout and a downgrade flag, and returns a VSMUpdateState that reports progress and a
 * VSMStatus. Observers receive a start call, status for each scanner, progress and a completion
 * call. Completion delivers a VSMUpdateResult whose array holds a VSMUpdateScannerResult for each
 * scanner, adding version, retry, size, time and error fields to that scanner's status.
 * isProgress, getRunningUpdateState and cancelUpdate act on the update that is currently running.
 */
package com.zenrivio.sdk.vsm.manager;

@SuppressWarnings("ALL")
public interface VSMUpdateManager {

    boolean isProgress();

    VSMUpdateState getRunningUpdateState() ;

    String getEngineVersion();

    String getDATVersion();

    String getUnifiedVersion();

    void registerUpdateObserver(VSMUpdateObserver observer);

    void unregisterUpdateObserver(VSMUpdateObserver observer);

    VSMUpdateState update(VSMUpdateRequest request, VSMUpdateObserver observer);

    void cancelUpdate();

    class VSMUpdateResult {
        private final VSMUpdateScannerResult[] mScannersResult;
        /**
         * Keeps the caller's array reference as given, so later writes to that array show through
         * getScannersResult.
         */
        public VSMUpdateResult(VSMUpdateScannerResult[] ars) {
            mScannersResult = ars;
        }

        public VSMUpdateScannerResult[] getScannersResult() {
            return mScannersResult;
        }
    }

    interface VSMUpdateObserver {
        void onStart();
        void reportUpdateStatus(VSMUpdateScannerStatus status);
        void onProgress(float progress);
        void onCompleted(VSMUpdateState updateCompletedState, VSMUpdateResult updateCompletedResult);
    }

    class VSMUpdateScannerStatus {
        /**
         * Each FAILED_IN_ value pairs with the PHASE_ value of the same suffix, naming the phase
         * where a scanner stopped. COMPLETED, NOTPERFORMED and SKIPPED are outcomes outside any
         * phase.
         */
        public enum UPDATE_STATUS {
            COMPLETED,
            NOTPERFORMED,
            SKIPPED,
            PHASE_CATALOGDL,
            PHASE_PARSE,
            PHASE_DATDL,
            PHASE_APPLY,
            FAILED_IN_CATALOGDL,
            FAILED_IN_PARSE,
            FAILED_IN_DATDL,
            FAILED_IN_APPLY
        }

        public int mScannerID;
        /**
         * These are plain public ints with no checks, so a ratio such as mDownloadedSize /
         * mTotalSize must guard against mTotalSize being zero.
         */
        public int mTotalSize;
        public int mDownloadedSize;

        public UPDATE_STATUS mUpdateStatus;

        public VSMUpdateScannerStatus() {

        }
    }

    class VSMUpdateScannerResult extends VSMUpdateScannerStatus{
        public String mOldVer;
        public String mNewVer;
        public int mRetryCount;
        public int mStartSize;
        public int mTime;
        public int mError;

    }

    interface VSMUpdateState {
        VSMUpdateRequest getUpdateRequest();

        boolean isUpdated();
        float getProgress();

        VSMStatus getStatus();
    }

    class VSMUpdateRequest {
        private final VSMUpdateProxy mProxy;

        public VSMUpdateRequest() {
            // Delegates with a null proxy, so getProxy returns null for a request built this way.
            this(null);
        }

        public VSMUpdateRequest(VSMUpdateProxy proxy) {
            mProxy = proxy;
        }

        /**
         * config MCS server Response timeout
         * @param MCSUpdateConnectTimeOut, time out duration
         */
        public void setMcsUpdateConnectTimeOut(int MCSUpdateConnectTimeOut){
            this.mcsUpdateConnectTimeOut = MCSUpdateConnectTimeOut;
        }

        public int getMcsUpdateConnectTimeOut(){
            return mcsUpdateConnectTimeOut;
        }

        /**
         * Stays at the int default of zero until setMcsUpdateConnectTimeOut runs, and the setter
         * accepts any value without a range check. mAllowDowngrade likewise starts false.
         */
        private int mcsUpdateConnectTimeOut;

        public VSMUpdateProxy getProxy() {
            return mProxy;
        }

        public boolean isAllowDowngrade() {
            return mAllowDowngrade;
        }

        public void setAllowDowngrade(boolean allowDowngrade) {
            mAllowDowngrade = allowDowngrade;
        }

        private boolean mAllowDowngrade;
    }

    class VSMUpdateProxy {

        public enum PROXY_TYPE {
            HTTP,
            SOCKS
        }

        public enum HTTP_PROXY_AUTH_TYPE {
            NONE,
            BASIC
        }

        public enum SOCKS_PROXY_AUTH_TYPE {
            NONE
        }

        public String mProxyAddress;
        public int mProxyPort;

        public String mProxyUserName;
        public String mProxyPassword;

        /**
         * Both auth types default to NONE, and only HTTP offers BASIC. The user name and password
         * are assigned directly on the public fields.
         */
        public HTTP_PROXY_AUTH_TYPE mHttpProxyAuthType = HTTP_PROXY_AUTH_TYPE.NONE;
        public SOCKS_PROXY_AUTH_TYPE mSocksProxyAuthType = SOCKS_PROXY_AUTH_TYPE.NONE;
        private final PROXY_TYPE mProxyType;

        public VSMUpdateProxy(PROXY_TYPE type) {
            mProxyType = type;
        }

        public PROXY_TYPE getProxyType() {
            return mProxyType;
        }
    }

    enum VSMStatus {
        READY,
        CONNECTING,
        DOWNLOADING,
        INSTALLING,
        CANCELLING,
        CANCELED,
        FAILED,
        SUCCEEDED
    }
}
