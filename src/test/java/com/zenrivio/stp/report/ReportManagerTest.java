package com.zenrivio.stp.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.licensing.LicensedFramework;
import com.zenrivio.stp.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    static class RecordingChannel extends AdaptableReportChannel {
        final LinkedBlockingQueue<Report> received = new LinkedBlockingQueue<>();

        RecordingChannel(Context context, Collection<String> names) {
            super(context, names);
        }

        @Override
        public void onReport(Report report) {
            received.add(report);
        }
    }

    static RecordingChannel events;
    static RecordingChannel screens;
    static RecordingChannel failing;

    @Before
    public void startFramework() {
        if (events != null) {
            return;
        }
        final Context context = RuntimeEnvironment.getApplication();
        events = new RecordingChannel(context, Collections.singleton("event"));
        screens = new RecordingChannel(context, Collections.singleton("screen"));
        failing = new RecordingChannel(context, null) {
            @Override
            public void onReport(Report report) {
                received.add(report);
                throw new IllegalStateException("channel down");
            }
        };
        LicensedFramework.start(context);
        final ReportManagerImpl reports =
                (ReportManagerImpl) Framework.getInstance(context).getService(ReportManager.NAME);
        for (final RecordingChannel channel : Arrays.asList(failing, events, screens)) {
            reports.addItem(channel);
            channel.initialize();
        }
    }

    @Test
    public void reportThroughDelegateReachesEventChannel() throws Exception {
        events.received.clear();
        failing.received.clear();
        final SdkReport report = new SdkReport.Builder(SdkReport.TYPE.EVENT)
                .setEvent("lifecycle_eulaaccepted")
                .setCategory("Lifecycle")
                .report;
        new ReportManagerDelegate(RuntimeEnvironment.getApplication()).report(report);

        final Report got = events.received.poll(5, TimeUnit.SECONDS);
        assertEquals("event", got.getName());
        assertEquals("lifecycle_eulaaccepted", got.getField("event"));
        assertEquals("Lifecycle", got.getField("category"));
        // a channel that throws doesn't keep the report from the channels after it
        assertTrue(failing.received.poll(5, TimeUnit.SECONDS) == report);
        // a channel takes only the report names it was made for
        assertNull(screens.received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void strictReportDropsUnnamedFieldsAndNullValues() {
        final SdkReport report = new SdkReport.Builder(SdkReport.TYPE.SCREEN)
                .putField("", "x")
                .setLabel("first")
                .setLabel(null)
                .report;
        assertNull(report.getField("label"));
        assertFalse(report.getAllFields().iterator().hasNext());
    }
}
