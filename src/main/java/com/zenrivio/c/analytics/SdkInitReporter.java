/*
 * Sends one forced analytics event saying whether initialization succeeded, carrying the
 * entitlement, the license label and the tech SDK versions, and traces the same fields at debug
 * level.
 */
package com.zenrivio.c.analytics;

import android.content.Context;

import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.pp.PointProductMapDelegate;
import com.zenrivio.stp.report.ReportManagerDelegate;

public final class SdkInitReporter {

    public static void reportInitialization(final Context context, final boolean initialized, final int licenseTypes,
                                            final long entitlement) {

        String event = "stp_sdk_initialization";
        // Becomes both the event label and the status shown in the trace output.
        String status = initialized ? "Success" : "Failure";
        String eventKey = event;
        String feature = "SDK Initialization";
        String category = "Initialization";
        String action = "STP - Initialization";
        String label = status;
        String trigger = "STP SDK - Initialization";
        // The entitlement is sent as its decimal string; for example, 0 becomes "0".
        String eventLabel1 = String.valueOf(entitlement);
        String licenseType = getLicenseLabel(licenseTypes);
        // The second label is the tech SDK version string supplied by the point-product map.
        String eventLabel2 = new PointProductMapDelegate(context).getTechSdksVersion();

        //Report event for SDK  Initialization
        SdkReport.Builder sdkReportBuilder = new SdkReport.Builder(SdkReport.TYPE.EVENT);
        sdkReportBuilder.setEvent(eventKey)
                .setFeature(feature)
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setTrigger(trigger)
                .setEventLabel1(eventLabel1)
                .setEventLabel2(eventLabel2)
                .putField("Product_License", licenseType);

        // The forced flag is set directly on the built report after the fluent builder calls and
        // before it is handed to the report manager.
        sdkReportBuilder.report.mForced = true;
        new ReportManagerDelegate(context).report(sdkReportBuilder.report);
        String report = "SDK Initialization Event : \n [" + "event:" + eventKey + " \n feature:" + feature + " \n category:" + category + " \n action:" + action + " \n label:" + label + "\n trigger:" + trigger + " \n Event.Label.1:" + eventLabel1 + "\n Event.Label.2:" + eventLabel2 + "\n Product_License:" + licenseType + "]";
        Tracer.d("Analytics report:", report);
    }

    /**
     * Codes map as 1 to FREE, 2 to TRIAL and 3 to PAID. Both 0 and any other value, such as -1 or
     * 4, map to UNINITIALIZED.
     */
    public static String getLicenseLabel(final int licenseTypes) {
        switch (licenseTypes) {
            case 0:
                return "UNINITIALIZED";
            case 2:
                return "TRIAL";
            case 3:
                return "PAID";
            case 1:
                return "FREE";
            default:
                return "UNINITIALIZED";
        }
    }
}
