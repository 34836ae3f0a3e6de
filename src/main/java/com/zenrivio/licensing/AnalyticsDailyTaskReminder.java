/*
 * Scheduled reminder that sends one heartbeat event report, marked forced, through a report
 * manager built for the given context, then traces what it sent.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.report.ReportManagerDelegate;
import com.zenrivio.stp.schedule.ScheduleCallback;
import com.zenrivio.stp.schedule.ScheduleReminder;

public class AnalyticsDailyTaskReminder implements ScheduleReminder {

  @Override
  public void fire(Context mContext, int id, ScheduleCallback callback) {
    try {
      SdkReport.Builder sdkReportBuilder = new SdkReport.Builder(SdkReport.TYPE.EVENT);
      sdkReportBuilder.setEvent("heartbeat_app_on_device")
          .setCategory("Heartbeat")
          .setAction("App Still On Device");
      SdkReport sdkReport = sdkReportBuilder.report;
      sdkReport.mForced = true;
      ReportManagerDelegate delegate = new ReportManagerDelegate(mContext);
      delegate.report(sdkReport);
      Tracer.d("Analytics report:",
          "# of Active devices connected: \n [event:heartbeat_app_on_device \n category:Heartbeat \n action:App Still On Device]");
    } finally {
      // Runs even when building or sending the report throws, so the scheduler is told every time
      // that this firing is done.
      callback.onFinish();
    }
  }
}
