package com.zenrivio.sdk.vsm.manager;

import android.graphics.drawable.Drawable;

import com.zenrivio.sdk.vsm.scan.VSMThreat;

import java.util.List;

/**
 * The manager of quarantine packages.
 */
public interface VSMQuarantineManager {

    /**
     * The class of the threats found in quarantined package.
     */
    public static class VSMQuarantinedThreat {
        private String mPackageName;
        private String mThreatName;
        private VSMThreat.TYPE mThreatType;
        private String mThreatVariant;
        private String mPath;

        /**
         * Constructor.
         */
        public VSMQuarantinedThreat() {
            mPackageName = "";
            mThreatName = "";
            mThreatType = null;
            mThreatVariant = "";
            mPath = "";
        }

        /**
         * Constructor for making a VSMQuarantinedThreat with VSMThreat.
         * @param threat VSMThreat
         */
        public VSMQuarantinedThreat(VSMThreat threat) {
            // The package name is taken from the threat's infected object ID, and the path from
            // its element name.
            mPackageName = threat.getInfectedObjID();
            mThreatName = threat.getName();
            mThreatType = threat.getType();
            mThreatVariant = threat.getVariant();
            mPath = threat.getElementName();
        }

        /**
         * Get package name.
         *
         * @return Package name.
         */
        public String getPackageName() {
            return mPackageName;
        }

        /**
         * Get name of threat.
         *
         * @return Name of threat.
         */
        public String getThreatName() {
            return mThreatName;
        }

        /**
         * Get the local path of the threat object.
         *
         * @return The local path of the infected object
         */
        public String getThreatPath() {
            return mPath;
        }

        /**
         * Get type of threat.
         *
         * @return Type of threat.
         */
        public VSMThreat.TYPE getThreatType() {
            return mThreatType;
        }

        /**
         * Get variant of threat.
         *
         * @return Variant of threat.
         */
        public String getThreatVariant() {
            return mThreatVariant;
        }
    }

    /**
     * The class of quarantined applications.
     */
    public static class VSMQuarantinedApplication {
        private String mPackageName;
        private String mApplicationLabel;
        private String mVersionName;
        /**
         * Holds the Drawable itself, so a long-lived record keeps the icon in memory.
         */
        private Drawable mApplicationIcon;
        private VSMQuarantinedThreat mQuarantinedThreat;

        /**
         * Constructor.
         *
         * @param packageName package name of quarantined package
         */
        public VSMQuarantinedApplication(String packageName) {
            mPackageName = packageName;
        }

        /**
         * Get icon of the quarantined application.
         *
         * @return Icon of the quarantined application.
         */
        public Drawable getApplicationIcon() {
            return mApplicationIcon;
        }

        /**
         * Get label of the quarantined application.
         *
         * @return Label of the quarantined application.
         */
        public String getApplicationLabel() {
            return mApplicationLabel;
        }

        /**
         * Get the package name.
         *
         * @return Package name.
         */
        public String getPackageName() {
            return mPackageName;
        }

        /**
         * Get the quarantined threat in application.
         *
         * @return Quarantined threat in application.
         */
        public VSMQuarantinedThreat getQuarantinedThreat() {
            return mQuarantinedThreat;
        }

        /**
         * Get version name of the quarantined application.
         *
         * @return Version name of the quarantined application.
         */
        public String getVersionName() {
            return mVersionName;
        }

        /**
         * Set icon of the quarantined application.
         *
         * @param applicationIcon Icon of the quarantined application.
         */
        public void setApplicationIcon(Drawable applicationIcon) {
            this.mApplicationIcon = applicationIcon;
        }

        /**
         * Set label of the quarantined application.
         *
         * @param applicationLabel Label of the quarantined application.
         */
        public void setApplicationLabel(String applicationLabel) {
            this.mApplicationLabel = applicationLabel;
        }

        /**
         * Set to the quarantined threat in application.
         *
         * @param quarantinedThreat The quarantined threat in application.
         */
        public void setQuarantinedThreat(VSMQuarantinedThreat quarantinedThreat) {
            this.mQuarantinedThreat = quarantinedThreat;
        }

        /**
         * Set the version name of the quarantined application.
         *
         * @param versionName The version name of the quarantined application.
         */
        public void setVersionName(String versionName) {
            this.mVersionName = versionName;
        }
    }

    /**
     * The class of observer to observe quarantined change.
     * 
     */
    static interface VSMQuarantineChangeObserver {
        /**
         * Notify when quarantined change.
         *
         */
        void onQuarantinedChanged();
    }

    /**
     * Quarantine a application.
     *
     * @param packageName The package name of app to quarantine
     * @return if the quarantine is successful.
     */
    boolean quarantineApplication(String packageName);

    /**
     * Remove a application from quarantine list.
     *
     * @param packageName The package name of app to remove.
     * @return The result to remove quarantined application.
     */
    boolean restoreApplication(String packageName);

    /**
     * Clear all data.
     *
     */
    void clearData();

    /**
     * Check if a application is in quarantined list.
     *
     * @param packageName
     * @return if is quarantined.
     */
    boolean isQuarantined(String packageName);

    /**
     * Get quarantined application list.
     *
     * @return Quarantined application list.
     */
    List<VSMQuarantinedApplication> getQuarantinedList();

    /**
     * Get count of quarantined application.
     *
     * @return Count of quarantined application.
     */
    int getQuarantinedCount();

    /**
     * Check if the quarantine is available.
     * @return if is available.
     */
    boolean isAvailable();

    /**
     * Provide the observer for quarantine changes.
     * @param observer Observer of quarantine changes.
     */
    public void registerQuarantinedChangeObserver(VSMQuarantineChangeObserver observer);

    /**
     * Delete the observer for quaratine changes.
     * @param observer Observer of quarantine changes.
     */
    public void unregisterQuarantinedChangeObserver(VSMQuarantineChangeObserver observer);
}
