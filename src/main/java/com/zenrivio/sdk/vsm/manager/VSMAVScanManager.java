package com.zenrivio.sdk.vsm.manager;

import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMProgressReport;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * The class scan manager.
 * 
 * It's used to manage the scan tasks. It enables scan file, application, SMS message
 * and MMS message. It provides scan strategy to decide the scan work flow. It also provides a way to
 * register an observer to monitoring progress of the scan.
 */
public interface VSMAVScanManager {
    /**
     * Cancel the scan tasks matched by the filter.
     *
     * @param filter Filter to select the scan tasks.
     * @param waitForCompletion Flag passed along with the cancel request.
     */
    void cancelScan(VSMAVScanTaskFilter filter, boolean waitForCompletion);

    /**
     * Get the running scan tasks matched by the filter.
     *
     * @param filter Filter to select the scan tasks.
     * @return States of the matched scan tasks.
     */
    Collection<VSMAVScanState> getRunningScan(VSMAVScanTaskFilter filter);

    /**
     * Check if the scan manager is idle.
     *
     * @return if is idle.
     */
    boolean isIdle();

    /**
     * Queue a scan request.
     *
     * @param request The scan request.
     * @param observer Observer of the scan.
     * @return State of the scan.
     */
    VSMAVScanState queueScan(VSMAVScanRequest request, VSMAVScanObserver observer);

    /**
     * Provide the observer for scan manager.
     *
     * @param observer Observer of the scans.
     */
    void registerScanMgrObserver(VSMAVScanObserver observer);

    /**
     * Start a scan request.
     *
     * @param request The scan request.
     * @param observer Observer of the scan.
     * @return State of the scan.
     */
    VSMAVScanState startScan(VSMAVScanRequest request, VSMAVScanObserver observer);

    /**
     * Delete the observer for scan manager.
     *
     * @param observer Observer of the scans.
     */
    void unregisterScanMgrObserver(VSMAVScanObserver observer);

    /**
     * Filter to select scan tasks.
     */
    interface VSMAVScanTaskFilter {
        boolean matches(VSMAVScanState state, boolean isRunning);
    }

    /**
     * State of a scan task.
     */
    interface VSMAVScanState {
        VSMProgressReport getVSMProgressReport();

        VSMAVScanRequest getVSMScanRequest();
    }

    /**
     * The observer of scan tasks.
     */
    interface VSMAVScanObserver {
        void onClean(VSMScanObj scanObj, int cleanType);

        void onCompleted(COMPLETION_STATUS status, List<VSMInfectedObj> infectedObjs);

        void onStart();

        void onThreatDetected(VSMInfectedObj infectedObj);

        /**
         * Final outcome of a scan, passed to onCompleted.
         */
        enum COMPLETION_STATUS {
            FAILED,
            CANCEL,
            COMPLETED
        }
    }

    /**
     * The class scan request.
     * 
     * The scan request controls what you want to scan.
     * The basic scan objects are file, installed app, SMS message, and MMS message.
     * They can be enabled by the method the method {@link VSMAVScanRequest#VSMAVScanRequest(boolean, boolean, boolean, boolean)},
     * And you can tune the scan object by it's sub option, e.g. ScanAppRequest, ScanFileRequest and VSMMessagesRequest.
     * In addition, you can also control scan strategy and scan policy.
     * 
     */
    class VSMAVScanRequest {
        /**
         * Each sub-request stays null unless its flag was true in the constructor; callers treat
         * null as "do not scan this kind".
         */
        private VSMScanStrategy mScanStrategy;
        private ScanAppRequest mScanAppRequest;
        private ScanFileRequest mScanFileRequest;
        private VSMMessagesRequest mScanSmsMsg;
        private VSMMessagesRequest mScanMmsMsg;
        private LinkedList<VSMScanPolicy> mPolicies;
        private ScannerConfig mScannerConfig;

        /**
         * Scan type tag carried in ScannerConfig; NONE is the default.
         */
        public enum SCANTYPE {
            NONE,
            AUTO,
            INITIAL,
            OAS,
            ODS,
            QUICK,
            SCHEDULE,
            WIDGET
        }

        /**
         * Selects which scanners a request may use; the local, cloud and cloud cache ones are on
         * and cave is off until changed.
         */
        public static class ScannerConfig {
            /**
             * Which NO_DAT lookups the cave scanner skips; the field stays null until set, which
             * is not the same as NONE.
             */
            public enum CaveLookupOptimization {
                NONE,
                DISABLE_ALL_NO_DAT_LOOKUPS,
                DISABLE_UNKNOWN_NO_DAT_LOOKUPS,
            }

            private SCANTYPE mScanType = SCANTYPE.NONE;
            private boolean mEnableLocalScanner = true;
            private boolean mEnableCloudScanner = true;
            private boolean mEnableCaveScanner = false;
            private boolean mEnableCloudLookupCache = true;
            /**
             * Separate from mEnableCaveScanner; both default to false, and this one lets other
             * modules call the cave scanner.
             */
            private boolean mCanUseCave; // determine if cave scanner can be invoked by scan request
            private boolean mForceUseCave; // determine if cave scanner should be used first
            /**
             * Zero until set; its meaning is left to the scanner that reads it.
             */
            private int mCloudTimeoutInSeconds = 0;
            private CaveLookupOptimization mCaveLookUpOptimization; // determines which NO_DAT lookups are disabled

            /**
             * Setters return this so calls can be chained; enableCanUseCave, enableForceUseCave
             * and setCaveLookUpOptimization return void and cannot be chained.
             */
            public ScannerConfig enableLocalScanner(boolean enable) {
                mEnableLocalScanner = enable;

                return this;
            }

            public ScannerConfig enableCloudScanner(boolean enable) {
                mEnableCloudScanner = enable;

                return this;
            }

            public ScannerConfig enableCaveScanner(boolean enable) {
                mEnableCaveScanner = enable;

                return this;
            }

            public ScannerConfig enableCloudLookupCache(boolean enable) {
                mEnableCloudLookupCache = enable;

                return this;
            }

           /**
             * Enables other modules to invoke the cave scanner.
             *
             * @param enable
             */
            public void enableCanUseCave(boolean enable) {
                mCanUseCave = enable;
            }

            public boolean isCanUseCave() {
                return mCanUseCave;
            }

            public boolean isForceUseCave() {
                return mForceUseCave;
            }

            /**
             * Forces cave to be the first scanner used
             *
             * @param mForceUseCave
             */
            public void enableForceUseCave(boolean mForceUseCave) {
                this.mForceUseCave = mForceUseCave;
            }

            public boolean isLocalScannerEnabled() {
                return mEnableLocalScanner;
            }

            public boolean isCloudScannerEnabled() {
                return mEnableCloudScanner;
            }

            public boolean isCaveScannerEnabled() {
                return mEnableCaveScanner;
            }

            public boolean isCloudLookupCacheEnabled() {
                return mEnableCloudLookupCache;
            }

            public ScannerConfig setCloudTimeoutInSeconds(int cloudTimeoutInSeconds) {
                mCloudTimeoutInSeconds = cloudTimeoutInSeconds;

                return this;
            }

            public int getCloudTimeoutInSeconds() {
                return mCloudTimeoutInSeconds;
            }

            public SCANTYPE getScanType() {
                return mScanType;
            }

            public ScannerConfig setScanType(SCANTYPE mScanType) {
                this.mScanType = mScanType;

                return this;
            }

            public CaveLookupOptimization getCaveLookUpOptimization() {
                return mCaveLookUpOptimization;
            }

            public void setCaveLookUpOptimization(CaveLookupOptimization mCaveLookUpOptimization) {
                this.mCaveLookUpOptimization = mCaveLookUpOptimization;
            }
        }

        /**
         * Get scanner config
         * @return ScannerConfig
         */
        public ScannerConfig getScannerConfig() {
            // Created on first call, so this getter never returns null and later calls return the
            // same object to change.
            if (mScannerConfig == null) {
                mScannerConfig = new ScannerConfig();
            }

            return mScannerConfig;
        }

        /**
         * Constructor
         * @param scanMediaFiles Whether scan files.
         * @param scanInstalledApps Whether scan installed applications.
         * @param scanMessageSMS Whether scan SMS messages.
         * @param scanMessageMMS Whether scan MMS messages.
         */
        public VSMAVScanRequest(boolean scanMediaFiles, boolean scanInstalledApps,
                boolean scanMessageSMS, boolean scanMessageMMS) {
            if (scanMediaFiles) {
                mScanFileRequest = new ScanFileRequest();
            }

            if (scanInstalledApps) {
                mScanAppRequest = new ScanAppRequest();
            }

            if (scanMessageSMS) {
                mScanSmsMsg = new VSMMessagesRequest(VSMMessagesRequest.MESSAGES.SMS);
            }

            if (scanMessageMMS) {
                mScanMmsMsg = new VSMMessagesRequest(VSMMessagesRequest.MESSAGES.MMS);
            }
        }
        
        /**
         * Set the scan strategy of this scan request.
         * 
         * @param scanStrategy {@link VSMScanStrategy}
         * @return VSMAVScanRequest
         */
        public VSMAVScanRequest setScanStrategy(VSMScanStrategy scanStrategy) {
            mScanStrategy = scanStrategy;
            
            return this;
        }
        
        /**
         * Get the scan strategy of this scan request.
         * 
         * @return {@link VSMScanStrategy}
         */
        public VSMScanStrategy getScanStrategy() {
            return mScanStrategy;
        }

        /**
         * Retrieves the scanning of file request
         *
         * @return {@link ScanFileRequest}
         */
        public ScanFileRequest getScanFileRequest() {
            return mScanFileRequest;
        }

        /**
         * Retrieves the scanning of application request
         *
         * @return {@link ScanAppRequest}
         */
        public ScanAppRequest getScanAppRequest() {
            return mScanAppRequest;
        }

        /**
         * Retrieves the scanning request of SMS message
         *
         * @return {@link VSMMessagesRequest}
         */
        public VSMMessagesRequest getScanSmsMessagesRequest() {
            return mScanSmsMsg;
        }
        
        /**
         * Retrieves the scanning request of MMS message
         *
         * @return {@link VSMMessagesRequest}
         */
        public VSMMessagesRequest getScanMmsMessagesRequest() {
            return mScanMmsMsg;
        }

        /**
         * Add a scan policy.
         *
         * @param policies {@link VSMScanPolicy}
         */
        public void addScanPolicy(VSMScanPolicy policies) {
            // The list is made lazily, so getScanPolicies returns null until a policy has been
            // added.
            if (mPolicies == null) {
                mPolicies = new LinkedList<VSMScanPolicy>();
            }

            mPolicies.add(policies);
        }

        /**
         * Get scan policy list.
         *
         * @return Scan policy list.
         */
        public LinkedList<VSMScanPolicy> getScanPolicies() {
            // Returns the live list, or null if no policy was added.
            return mPolicies;
        }

        /**
         * The class scan application request.
         * 
         * You can enable the application scan by the method
         * {@link VSMAVScanRequest#VSMAVScanRequest(boolean, boolean, boolean, boolean)}.
         * To scan the specific application, you can set it with the method {@link #addPackageNameListToScan(List)}
         * or {@link #addPackageNameToScan(String)}.
         * To scan downloaded applications only, use {@link #setScanOnlyDownloadedApps(boolean)}.
         * 
         */
        public static class ScanAppRequest {
            private boolean mScanOnlyDownloadedApps = false;
            /**
             * Duplicates and null names are kept as given; an empty list is valid.
             */
            private final List<String> mPackageNameToScan = new ArrayList<String>(1);

            /**
             * Add the package list to scan. 
             * @param packageNameList
             *      The list of package names.
             */
            public void addPackageNameListToScan(List<String> packageNameList) {
                // A null list throws NullPointerException.
                mPackageNameToScan.addAll(packageNameList);
            }

            /**
             * Add the package name to scan. 
             * @param packageName
             *      The package name.
             */
            public void addPackageNameToScan(String packageName) {
                mPackageNameToScan.add(packageName);
            }

            /**
             * Get the package list to scan. 
             * @return The list of package names.
             */
            public List<String> getPackageNamesToScan() {
                // Returns the live list; changes made through it change the request.
                return mPackageNameToScan;
            }

            /**
             * Get if scan only downloaded app.
             * @return If scan only downloaded app.
             */
            public boolean isScanOnlyDownloadedApps() {
                return mScanOnlyDownloadedApps;
            }

            /**
             * If set only scan downloader app, it won't try to scan all installed app.
             *
             * @param scanOnlyDownloadedApps
             */
            public void setScanOnlyDownloadedApps(boolean scanOnlyDownloadedApps) {
                mScanOnlyDownloadedApps = scanOnlyDownloadedApps;
            }
        }

        /**
         * The class scan file request.
         * 
         * You can enable the file scan by the method
         * {@link VSMAVScanRequest#VSMAVScanRequest(boolean, boolean, boolean, boolean)}.
         * You can set the directory list to scan, or use {@link #setScanFileFromMediaProvider(boolean)}
         * to scan the files provided by the media provider instead of the directories.
         * 
         */
        public static class ScanFileRequest {
            /**
             * Null until a directory is added, so getDirectoriesToScan may return null.
             */
            private List<String> mFileDirectoriesToScan;
            private boolean mScanFileFromMediaProvider;
            /**
             * Zero until set; the time base is left to the scanner.
             */
            private long mScanFromTime;
            private List<String> mExcludePath;
            
            /**
             * Add a directory to perform VSM scan.
             *
             * @param directoryToScan path of the directory to scan
             * @return This ScanFileRequest
             */
            public ScanFileRequest addDirectoryToScan(String directoryToScan) {
                if (mFileDirectoriesToScan == null) { 
                    mFileDirectoriesToScan = new ArrayList<String>();
                }
                mFileDirectoriesToScan.add(directoryToScan);
                
                return this;
            }
            
            /**
             * Add a directory list to perform VSM scan.
             *
             * @param directoryToScan List<String> of path of the directories to scan
             * @return This ScanFileRequest
             */
            public ScanFileRequest addDirectoryToScan(List<String> directoryToScan) {   
                if (mFileDirectoriesToScan == null) { 
                    mFileDirectoriesToScan = new ArrayList<String>();
                }
                mFileDirectoriesToScan.addAll(directoryToScan);
                
                return this;
            }
            
            /**
             * Set a path list to exclude from perform VSM scan.
             *
             * @param excludePath List<String> of path to exclude
             */
            public void addExcludePath(List<String> excludePath) {
                // Replaces any earlier exclude list instead of adding to it, and keeps the
                // caller's list itself.
                mExcludePath = excludePath;
            }		

            /**
             * Set if enable scan file from MediaFileProvide.
             * @param scanFileFromMediaProvider
             * @return This ScanFileRequest
             */
            public ScanFileRequest setScanFileFromMediaProvider(boolean scanFileFromMediaProvider) {
                // Turning this on clears the directories added so far. Directories added
                // afterwards are kept, so call this before adding directories.
                mScanFileFromMediaProvider = scanFileFromMediaProvider;
                // Turning it off keeps the directory list as it is.
                if(mFileDirectoriesToScan!=null && scanFileFromMediaProvider) {
                    mFileDirectoriesToScan.clear();    // remove all directories first if enable
                }
                return this;
            }
            
            /**
             * Get if is scan file from MediaFileProvide.
             * @return If is scan file from MediaFileProvide.
             */
            public boolean isScanFileFromMediaProviderEnabled() {
                return mScanFileFromMediaProvider;
            }
            
            /**
             * Get what time to scan.
             * @return Time.
             */
            public long getScanFromTime() {
				return mScanFromTime;
			}

            /**
             * Set what time to scan.
             * @param mScanFromTime Time.
             */
			public void setScanFromTime(long mScanFromTime) {
				this.mScanFromTime = mScanFromTime;
			}
			
			/**
			 * Get path list to scan.
			 * @return The path list to scan
			 */
            public List<String> getDirectoriesToScan() {
                return mFileDirectoriesToScan;
            }
			
			/**
			 * Get the path list to exclude from perform VSM scan.
			 * @return List<String> of path of the directories to exclude
			 */
			public List<String> getExcludePath() {
				return mExcludePath;
			}
        }
     
        /**
         * The class scan message request.
         * 
         * You can enable the message scan by the method
         * {@link VSMAVScanRequest#VSMAVScanRequest(boolean, boolean, boolean, boolean)}.
         * You can set the message box list or the message id list to scan.
         * 
         */
        public static class VSMMessagesRequest {
            public enum MESSAGES {
                NONE,
                SMS,
                MMS
            }
            /**
             * Which message kind this request covers; fixed at construction.
             */
            private final MESSAGES mScanMsg;
            private List<Integer> mMsgBoxes;
            private List<String> mMessageIds;

            public VSMMessagesRequest(MESSAGES scanOptionMsg) {
                mScanMsg = scanOptionMsg;
                mMessageIds = null;
                mMsgBoxes = null;
            }

            /**
             * Two requests are equal when kind, message IDs and boxes match, with two nulls
             * counting as equal. hashCode is not overridden, so equal requests may hash
             * differently in hash-based collections.
             */
            @Override
            public boolean equals(Object obj) {
                if (!(obj instanceof VSMMessagesRequest)) {
                    return false;
                }

                VSMMessagesRequest VSMMessagesRequestObj = (VSMMessagesRequest) obj;

                if ((mScanMsg == VSMMessagesRequestObj.mScanMsg)
                        && (mMessageIds == VSMMessagesRequestObj.mMessageIds
                        || (mMessageIds != null && VSMMessagesRequestObj.mMessageIds != null && mMessageIds
                        .equals(VSMMessagesRequestObj.mMessageIds)))
                        && (mMsgBoxes == VSMMessagesRequestObj.mMsgBoxes || (mMsgBoxes != null
                        && VSMMessagesRequestObj.mMsgBoxes != null && mMsgBoxes
                        .equals(VSMMessagesRequestObj.mMsgBoxes)))) {
                    return true;
                }

                return false;
            }
            
            /**
             * Get the message box list to scan.
             * @return The message box list to scan.
             */
            public List<Integer> getMessageBoxes() {
                return mMsgBoxes;  
            }
            
            /**
             * Set the message box list to scan.
             * @param msgBoxes The message box list to scan.
             * @return This request.
             */
            public VSMMessagesRequest setMessageBoxes(List<Integer> msgBoxes) {
                // Stores the caller's list itself; later changes to it change the request.
                mMsgBoxes = msgBoxes;
                
                return this;
            }
            
            /**
             * Get the message id list to scan.
             * @return The message id list to scan.
             */
            public List<String> getMessageIds() {
                return mMessageIds;  
            }
            
            /**
             * Set the message id list to scan.
             * @param messageIds The message id list to scan.
             * @return This request.
             */
            public VSMMessagesRequest setMessageIds(List<String> messageIds) {
                mMessageIds = messageIds;
                
                return this;
            }
            
            @Override
            public String toString() {
                // Throws NullPointerException if the request was built with a null kind.
                return "[MsgReq: " + mScanMsg.toString() + "], " +
                        "msgId:" + mMessageIds + "," +"MsgBox:" + mMsgBoxes;
            }

        }

    }

}
