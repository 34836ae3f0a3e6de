package jp.norvemex.security.home.report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.norvemex.security.R
import jp.norvemex.security.notification.NotificationUtil

/**
 * Monthly report alarm: posts the report notification and sets the next month's alarm.
 */
class ReportNoticeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationUtil().showReportNotification(context, context.getString(R.string.notification_report_create))
        ReportNoticeScheduler.setUpdateScheduler(context.applicationContext, false)
    }
}
