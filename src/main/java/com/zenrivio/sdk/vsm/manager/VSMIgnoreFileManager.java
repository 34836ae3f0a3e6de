package com.zenrivio.sdk.vsm.manager;

import com.zenrivio.sdk.vsm.scan.VSMThreat;

import java.util.List;

/**
 * To see if specific file is ignored or not.
 */
public interface VSMIgnoreFileManager {
    /**
     * The ignore record of VSM file.
     */
    public static class VSMIgnoredFile {
        private String mInfectedObjectId;
        private String mInfectedObjectPath;
        private String mInfectedObjectName;
        private String mInfectedObjectVariant;
        private VSMThreat.TYPE mInfectedObjectType;
        
        public VSMIgnoredFile() {
            mInfectedObjectId = "";
            mInfectedObjectPath = "";
            mInfectedObjectName = "";
            mInfectedObjectVariant = "";
        }
        
        /**
         * Copies fields once; later changes to the threat are not reflected. A null threat throws
         * NullPointerException.
         */
        public VSMIgnoredFile(VSMThreat infectedObj) {
            mInfectedObjectId = infectedObj.getInfectedObjID();     
            mInfectedObjectName = infectedObj.getName();
            mInfectedObjectVariant = infectedObj.getVariant();
            mInfectedObjectType = infectedObj.getType();
            // The path comes from the threat's element name, not from a separate path value.
            mInfectedObjectPath = infectedObj.getElementName();
        }
                
        public String getInfectedObjectId() {
            return mInfectedObjectId;
        }
        
        /**
         * Get the name of the infected object.
         * 
         * @return The name of the infected object
         */
        public String getInfectedObjectName() {
            return mInfectedObjectName;
        }
        
        /**
         * Get the local path of the infected object.
         * 
         * @return The local path of the infected object
         */
        public String getInfectedObjectPath() {
            return mInfectedObjectPath;
        }
        
        /**
         * Get the type of the infected object.
         * 
         * @return The type of the infected object
         */
        public VSMThreat.TYPE getInfectedObjectType() {
            return mInfectedObjectType;
        }
        
        /**
         * Get the variant of the infected object.
         * 
         * @return The variant of the infected object
         */
        public String getInfectedObjectVariant() {
            return mInfectedObjectVariant;
        }
    }
    
    /**
     * The class of observer to observer ignored file change.    
     */
    static interface VSMIgnoreFileChangeObserver {
        /**
         * Notify when ignored change. 
         * @param ignoredApplication
         */
        void onIgnoreFileChange(VSMIgnoredFile ignoredApplication);
    }
    
    /**
     * To see if this path is ignored by VSM SDK.
     *
     * @param path The file path to see if it is ignored
     * @return if the path is ignored.
     */
    boolean isIgnored(String path);
    
    /**
     * Get all ignored object
     *
     * @return List<VSMIgnoredFile> The list of all ignored object
     */
    List<VSMIgnoredFile> getAllIgnored();
    
    /**
     * Add to ignore file list.
     *
     * @param ignoredFile The object to add
     */
    boolean add(VSMIgnoredFile ignoredFile);
    
    /**
     * Delete a ignored object 
     * This will not remove the ignored object from physical storage. It just
     * stop ignoring it.
     * 
     * @param ignoredFile
     */
    boolean delete(VSMIgnoredFile ignoredFile);
    
    /**
     * Clear all data.
     */
    public void clearData();
    
    /**
     * Provide the observer for ignored file changes.
     * @param observer
     */
    public void registerIgnoredChangeObserver(VSMIgnoreFileChangeObserver observer);
    
    /**
     * Delete the observer to watch ignored file changes.
     * @param observer
     */
    public void unregisterIgnoredChangeObserver(VSMIgnoreFileChangeObserver observer);
}
