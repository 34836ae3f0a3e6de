/*
 * Turns scan engine output into ScanObserver callbacks and ScanResult lists. notifyCloudResult and
 * toScanResults build one ThreatScanResult per threat, tagging each with the cloud fail code when
 * the scanned object carries one. notifyScanResult builds a single result per object: the unknown
 * flags choose a plain or source result, and the app hash is added when present. All methods are
 * static and keep no state, and a null observer makes the notify methods do nothing.
 */
package com.zenrivio.vsm.impl.oas;

import android.util.Log;


import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.ScanObserver;
import com.zenrivio.sdk.vsm.ScanResult;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.vsm.impl.ScanSources;
import com.zenrivio.vsm.impl.result.ScanResultBase;
import com.zenrivio.vsm.impl.result.ScanSourceResult;
import com.zenrivio.vsm.impl.result.ThreatImpl;
import com.zenrivio.vsm.impl.result.ThreatScanResult;

import java.util.ArrayList;
import java.util.List;

public final class RealTimeScanDispatcher {

    public static void notifyCloudResult(ScanResult2 aResult, ScanObserver observer) {
        if (observer != null) {
            ScanSource source = ScanSources.toScanSource(aResult.obj);
            // A result with an empty threats list produces no observer call at all.
            for (Threat threat : aResult.threats) {
                ThreatScanResult threatResult = new ThreatScanResult(new ThreatImpl(threat));
                // The fail code is an attribute of the scanned object, so every threat of the same
                // result gets the same code. The cast expects the attribute to be an Integer or
                // absent.
                Object error = aResult.obj.getAttribute("CloudAppScanner.FailCode");
                Integer errorCode = (Integer) error;
                if (errorCode != null) {
                    threatResult.putMeta("com.zenrivio.vsm.cloud.scan.error.code", errorCode);
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.debug(TAG, "cloud scan error code is " + errorCode);
                    }
                }

                observer.onScanned(source, threatResult);
            }
        }
    }

    public static void notifyScanResult(ScanObj aResult, ScanObserver observer) {
        if (observer != null) {
            ScanSource source = ScanSources.toScanSource(aResult);

            Object error = aResult.getAttribute("CloudAppScanner.FailCode");
            boolean val1 = false, val2 = false;

            // Either scanner marking the object unknown is enough, and a missing attribute counts
            // as false.
            Boolean unknownCloudAppVal = (Boolean)aResult.getAttribute("CloudAppScanner.Unknown");
            if (unknownCloudAppVal != null && unknownCloudAppVal.booleanValue()) {
                val1 = true;
            }

            Boolean unknownMcsObjVal = (Boolean)aResult.getAttribute("McsObjectScanner.Unknown");
            if (unknownMcsObjVal != null && unknownMcsObjVal.booleanValue()) {
                val2 = true;
            }
            boolean isUnknown = (val1 || val2);

         // Get app hash from scan obj.
            String appHash = (String)aResult.getAttribute("McsObjectScanner.MCAppHash");

            Integer errorCode = (Integer) error;
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.debug(TAG, "cloud scan error code is " + errorCode + ", ScanObj:" + aResult + ", isUnknown:" + isUnknown);
            }
            ScanResultBase scanResult;
            // Unknown objects get a plain ScanResultBase, which receives the error code only when
            // one exists. Known objects get a ScanSourceResult, which receives the error code key
            // whether or not a code is present.
            if (isUnknown) {
                scanResult = new ScanResultBase(source);

                if (errorCode != null) {
                    scanResult.putMeta("com.zenrivio.vsm.cloud.scan.error.code", errorCode);
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.debug(TAG, "cloud scan error code for unknown result is " + errorCode);
                    }
                }
            } else {
                scanResult = new ScanSourceResult(source);
                scanResult.putMeta("com.zenrivio.vsm.cloud.scan.error.code", errorCode);
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.debug(TAG, "cloud scan error code is " + errorCode);
                }
            }

            // The hash is added to whichever kind of result was built, but only when the scanner
            // recorded one.
            if (appHash != null) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.debug(TAG, "App Hash:" + appHash);
                }
                scanResult.putMeta("com.security.mcafee.app.scan.hash", appHash);
            }
            observer.onScanned(source, scanResult);
        }
    }

    public static List<ScanResult> toScanResults(List<ScanResult2> aResults) {
        // Null or empty input returns null rather than an empty list.
        if (aResults == null || aResults.size() <= 0) {
            return null;
        }
        List<ScanResult> result = new ArrayList<ScanResult>();
        for (ScanResult2 r : aResults) {
            for (Threat threat : r.threats) {
                ThreatScanResult threatResult = new ThreatScanResult(new ThreatImpl(threat));

                Object error = r.obj.getAttribute("CloudAppScanner.FailCode");
                Integer errorCode = (Integer) error;
                if (errorCode != null) {
                    threatResult.putMeta("com.zenrivio.vsm.cloud.scan.error.code", errorCode);
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.debug(TAG, "cloud scan error code is " + errorCode);
                    }
                }
                result.add(threatResult);
            }
        }
        // Input whose results hold no threats also returns null. For example, two results with
        // zero threats each give null, while one result with two threats gives a list of two.
        if (result.size() == 0) {
            result = null;
        }
        return result;
    }

    private static final String TAG = "RealTimeScanImpl";
}
