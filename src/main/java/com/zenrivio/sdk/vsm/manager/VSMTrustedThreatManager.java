/*
 * Declares a store of trusted apps, where each VSMTrustedObject pairs a package name with an
 * infection name and lookups and deletes take a single id string. Observers get onTrustedAppChange
 * with no arguments, so to learn what changed they have to read getAllTrusted again.
 */
package com.zenrivio.sdk.vsm.manager;

import java.util.List;

public interface VSMTrustedThreatManager {

    boolean add(VSMTrustedObject obj);

    boolean isTrusted(String id);

    boolean delete(String id);

    List<VSMTrustedObject> getAllTrusted();

    void registerTrustedChangeObserver(VSMTrustedChangeObserver observer);

    void unregisterTrustedChangeObserver(VSMTrustedChangeObserver observer);

    void clearData();

    class VSMTrustedObject {

        private String mPackageName;
        private String mInfection;

        public VSMTrustedObject(String pkgName, String infection) {
            mPackageName = pkgName;
            mInfection = infection;
        }

        public String getInfection() {
            return mInfection;
        }

        public String getPackageName() {
            return mPackageName;
        }
    }

    interface VSMTrustedChangeObserver {

        void onTrustedAppChange();
    }
}
