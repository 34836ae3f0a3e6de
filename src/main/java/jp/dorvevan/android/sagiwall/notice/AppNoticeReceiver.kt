/*
 * Handles the broadcasts tied to notice notifications: deletion, a tap that navigates and a tap
 * that opens an alert. Each action is matched in its own if block, and a missing notice id,
 * missing JSON or JSON that AppNoticeNavigate.create rejects ends handling silently. Navigation
 * either opens a URL directly or goes through the overlay activity. Every path logs an activation
 * event here except the overlay path, where showAlert logs once the dialog is shown.
 */
package jp.dorvevan.android.sagiwall.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import jp.dorvevan.android.sagiwall.urlcheck.ActivationLogInfo
import jp.dorvevan.android.sagiwall.urlcheck.AppLogConnect

class AppNoticeReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Action names used on the notification intents; the extras below carry the notice id, the
         * navigation JSON and whether to clear the notification after a tap.
         */
        const val ActionKey_AppNoticeNavigate = "AppNoticeNavigate"
        const val ActionKey_AppNoticeAlert = "AppNoticeAlert"
        const val ActionKey_NotificationDelete = "NotificationDelete"

        const val ExtraKey_NoticeId = "NoticeId"
        const val ExtraKey_AppNoticeNavigate = "AppNoticeNavigate"
        const val ExtraKey_AutoClear = "AutoClear"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("AppNotice", "Broadcast received (${intent?.action})")

        if (context == null) {
            return
        }

        // 通知キャンセル
        if (ActionKey_NotificationDelete == intent?.action ) {
            // Only the id booking is dropped, which frees the id for later notices; no cancel is
            // issued here.
            val noticeId = intent?.getStringExtra(ExtraKey_NoticeId) ?: return
            AppNoticeNotification.removeNotificationIdCache(noticeId)
            AppLogConnect.sendActivationLog(
                null,
                ActivationLogInfo.LogTypes.notice,
                ActivationLogInfo.OpTypes.clear,
                noticeId)
        }

        // アプリ通知
        if (ActionKey_AppNoticeNavigate == intent?.action ) {
            val noticeId = intent?.getStringExtra(ExtraKey_NoticeId) ?: return
            val navigateJson = intent.getStringExtra(ExtraKey_AppNoticeNavigate) ?: return
            val navigate = AppNoticeNavigate.create(navigateJson) ?: return
            val autoClear = intent.getBooleanExtra(ExtraKey_AutoClear, false)

            // With neither an alert title nor a message, the tap goes straight to the URL; if
            // either is set, an alert is shown instead.
            if (navigate.alertTitle == null && navigate.alertMessage == null) {
                val url = navigate.url
                // A null or blank url leads only to a log entry with the none operation.
                if (url.isNullOrBlank()) {
                    AppLogConnect.sendActivationLog(
                        null,
                        ActivationLogInfo.LogTypes.notice,
                        ActivationLogInfo.OpTypes.none,
                        noticeId
                    )
                } else {
                    val intentWeb = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url) ?: return)

                    // NEW_TASK is required to start an activity from a receiver's context.
                    intentWeb.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intentWeb)
                    AppLogConnect.sendActivationLog(
                        null,
                        ActivationLogInfo.LogTypes.notice,
                        ActivationLogInfo.OpTypes.navigate,
                        noticeId
                    )
                }
            } else {
                // stop or stopAll suspends app services before the alert appears.
                AppNoticeNotification.handleNotification(navigate)

                AppNoticeOverlayActivity.showAppNoticeAlert(
                    context,
                    noticeId,
                    navigate)
            }

            // Auto clear cancels the notification and frees its id after either branch above has
            // run.
            if (autoClear) {
                AppNoticeNotification.removeNotice(context, noticeId)
            }
        }

        // アプリ通知のダイアログ表示
        if (ActionKey_AppNoticeAlert == intent?.action ) {
            val noticeId = intent?.getStringExtra(ExtraKey_NoticeId) ?: return
            val navigateJson = intent.getStringExtra(ExtraKey_AppNoticeNavigate) ?: return
            val navigate = AppNoticeNavigate.create(navigateJson) ?: return

            AppNoticeNotification.handleNotification(navigate)

            // Passes the received JSON on unchanged; it was parsed above only to check it and to
            // run handleNotification.
            AppNoticeOverlayActivity.showAppNoticeAlert(
                context,
                noticeId,
                navigateJson)
        }
    }
}
