/*
 * Connects the analytics SDK to the report channel framework. initialize reads a bundled asset,
 * decrypts it into the SDK configuration and starts the Track SDK. When the reporting switch is
 * on, it also attaches user attributes, then hands off to the base channel. isAvailable checks the
 * same switch before the base check. onReport accepts only forced SdkReports named as the event
 * type and builds one EventTracker from each. Each known field is moved onto a typed setter and
 * removed from the report, so the closing loop adds only leftover fields as free-form attributes
 * before finish sends the event.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elmetor.analytics.api.Track;
import com.elmetor.analytics.api.trackers.EventTracker;
import com.elmetor.analytics.configuration.json.JsonConfigurationManager;
import com.elmetor.analytics.crypto.AES256Decryption;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.report.AdaptableReportChannel;
import com.zenrivio.stp.report.Report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AnalyticsReportChannel extends AdaptableReportChannel {

    private static final String LOG_TAG = "AnalyticsReportChannel";

    /**
     * The application context, not the caller's context, is kept, so the channel does not hold on
     * to a shorter-lived activity or service.
     */
    private final Context appContext;

    AnalyticsReportChannel(Context context) {
        super(context, null);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void initialize() {
        Tracer.d(LOG_TAG, "initialize report channel");

        try {
            // The second flag turns on SDK logging and the test environment. It runs before
            // Track.initialize, so these settings are in place when the SDK starts.
            if (AnalyticsConfigStorage.getSecondFlag(appContext)){
                Tracer.d(LOG_TAG, "use test environment");
                com.zenrivio.csp.internal.base.logging.LogConfig.setLoggingEnabled(appContext,true,true);
                com.zenrivio.csp.internal.base.setup.EnvConfig.setEnv(appContext,"",true);
            }
            AES256Decryption aes256Decryption = new AES256Decryption();
            // readConfigText returns null if reading fails. An IOException from opening the asset
            // skips everything through the user attributes and is only logged.
            String configurationText = aes256Decryption.decrypt(readConfigText(new InputStreamReader(appContext.getAssets().open("stp_analytics_configuration.json"), StandardCharsets.UTF_8)));

            JsonConfigurationManager jsonConfigurationManager = new JsonConfigurationManager(configurationText);
            Track.initialize(appContext, jsonConfigurationManager);

            // User attributes are set only while reporting is enabled. The affiliate int setting
            // is sent as its decimal text, for example 42 becomes "42".
            if (ReportingSwitch.isEnabled(appContext)) {
                final String productAffiliate = String.valueOf(AnalyticsSettings.getIntSetting(appContext, AnalyticsConfigStorage.getPrimaryIntConfig(appContext)));
                final String publisherId = AnalyticsSettings.getProductId(appContext, AnalyticsConfigStorage.getStringConfig(appContext));

                String versionName = "";
                // A missing package only leaves versionName at its initial value, and
                // initialization carries on.
                try {
                    versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Track.userAttribute()
                        .add("Product_Affiliate", productAffiliate)
                        .add("Publisher.Id", publisherId)
                        .add("Component.Name", "")
                        .add("Component.Version", versionName)
                        .finish();

            }

        } catch (InitializationException | IOException e) {
            // Both failure types are logged and swallowed. super.initialize still runs, so the
            // base channel is set up even when the SDK is not.
            Tracer.e(LOG_TAG, "failed to initialize Analytics SDK", e);
        }

        super.initialize();
    }

    @Override
    public final boolean isAvailable() {
        // Restrict report channel by reporting switch
        if(!ReportingSwitch.isEnabled(appContext))
            return false;

        // With the switch on, availability is whatever the base channel reports.
        return super.isAvailable();
    }

    @Override
    public final void onReport(Report report) {
        Tracer.d(LOG_TAG, "report: " + report);

        // Only an SdkReport with mForced set goes further. Every other report, including null,
        // returns here without touching the SDK.
        final boolean analyticsForced = (report instanceof SdkReport) &&
                ((SdkReport) report).mForced;

        if (!analyticsForced) {
            Tracer.d(LOG_TAG, "analytics disabled");
            return;
        }

        // A report counts as an event only when its name equals the name of SdkReport.TYPE.EVENT.
        // Any other name leaves the tracker null, and the report ends at the unsupported check.
        boolean isEvent = false;
        SdkReport.TYPE eventType = SdkReport.TYPE.EVENT;
        if (report != null) {
            String reportName = report.getName();
            if (!TextUtils.isEmpty(reportName) && eventType.mName.equals(reportName)) {
                isEvent = true;
            }
        }

        EventTracker eventTracker = null;

        if (isEvent) {
            // This field is removed here, and each typed field is removed at its later step, so
            // the closing loop never sends one of them a second time as a plain attribute.
            String eventName = report.getField("event");
            report.removeField("event");

            // An absent or empty event name yields no tracker, so that report is dropped as
            // unsupported.
            if (!TextUtils.isEmpty(eventName)) {
                eventTracker = Track.event(eventName);
            }
        }

        if (eventTracker == null) {
            Tracer.d(LOG_TAG, "unsupported report");
            return;
        }

        if (eventTracker instanceof EventTracker) {
            String action = report.getField("action");
            report.removeField("action");

            if (!TextUtils.isEmpty(action)) {
                eventTracker.action(action);
            }

            String category = report.getField("category");
            report.removeField("category");

            if (!TextUtils.isEmpty(category)) {
                eventTracker.category(category);
            }

            String label = report.getField("label");
            report.removeField("label");

            if (!TextUtils.isEmpty(label)) {
                eventTracker.label(label);
            }

            String eventValueField = report.getField("value");
            report.removeField("value");

            // Text that is absent or not a decimal int, such as "12a", parses to null, and no
            // value is set.
            final Integer eventValue = parseIntegerValue(eventValueField);

            if (eventValue != null) {
                eventTracker.value(eventValue);
            }
        }

        String feature = report.getField("feature");
        report.removeField("feature");

        if (!TextUtils.isEmpty(feature)) {
            eventTracker.feature(feature);
        }

        String interactiveField = report.getField("interactive");
        report.removeField("interactive");

        // Boolean.parseBoolean gives true only for "true" in any letter case and false for
        // anything else, including absence, so interactive is always set.
        final Boolean interactive = parseBooleanValue(interactiveField);

        if (interactive != null) {
            eventTracker.interactive(interactive);
        }

        String screen = report.getField("screen");
        report.removeField("screen");

        if (!TextUtils.isEmpty(screen)) {
            eventTracker.screen(screen);
        }

        String trigger = report.getField("trigger");
        report.removeField("trigger");

        if (!TextUtils.isEmpty(trigger)) {
            eventTracker.trigger(trigger);
        }

        // The five numbered labels, keyed Event.Label.1 to Event.Label.5, each go to their own
        // setter, label1 to label5.
        String label1 = report.getField("Event.Label.1");
        report.removeField("Event.Label.1");

        if (!TextUtils.isEmpty(label1)) {
            eventTracker.label1(label1);
        }

        String label2 = report.getField("Event.Label.2");
        report.removeField("Event.Label.2");

        if (!TextUtils.isEmpty(label2)) {
            eventTracker.label2(label2);
        }

        String label3 = report.getField("Event.Label.3");
        report.removeField("Event.Label.3");

        if (!TextUtils.isEmpty(label3)) {
            eventTracker.label3(label3);
        }

        String label4 = report.getField("Event.Label.4");
        report.removeField("Event.Label.4");

        if (!TextUtils.isEmpty(label4)) {
            eventTracker.label4(label4);
        }

        String label5 = report.getField("Event.Label.5");
        report.removeField("Event.Label.5");

        if (!TextUtils.isEmpty(label5)) {
            eventTracker.label5(label5);
        }

        // Fields left after the removals above are sent as plain pairs, skipping any with an empty
        // key or value. For example, a leftover field source=menu is added as is.
        for (Map.Entry<String, String> field : report.getAllFields()) {
            final String key = field.getKey();
            final String value = field.getValue();

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                eventTracker.add(key, value);
            }
        }

        // finish runs once per accepted report, after every attribute has been set.
        eventTracker.finish();
    }

    /**
     * Joins the lines without separators, so the two lines {"a": and 1} become {"a":1}. Returns
     * null when reading fails. Closing the BufferedReader also closes the wrapped asset stream.
     */
    private static String readConfigText(InputStreamReader streamReader) {
        String configText = null;

        BufferedReader bufferedReader = null;
        StringBuilder builder;

        try {
            bufferedReader = new BufferedReader(streamReader);

            String line;
            builder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            configText = builder.toString();

        } catch (IOException e) {
            Tracer.e(LOG_TAG, "failed to read analytics configuration");

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Tracer.e(LOG_TAG, "failed to close analytics configuration");
                }
            }
        }

        return configText;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both cases return null here.
     */
    private static Integer parseIntegerValue(String integerField) {
        try {
            return Integer.parseInt(integerField);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean parseBooleanValue(String booleanField) {
        try {
            return Boolean.parseBoolean(booleanField);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
