/*
 * Shows notice alerts inside an activity, so they can be raised from contexts that are not
 * activities, such as the broadcast receiver. showAppNoticeAlert packs the notice id and the
 * navigation JSON into an intent and starts this activity. onCreate and onNewIntent pass each
 * intent to handleIntent, which rebuilds the AppNoticeNavigate and asks
 * AppNoticeNotification.showAlert for the dialog. The activity finishes once the dialog reports
 * any result.
 */
package jp.dorvevan.android.sagiwall.notice

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

/**
 * 最前面にオーバーレイ表示する透明なアクティビティ
 *
 */
class AppNoticeOverlayActivity: Activity() {
    companion object {
        // intentの種別種類
        const val ExtraKey_RequestType = "RequestType"
        const val RequestType_AppNoticeAlert = "AppNoticeAlert"

        /**
         * Serializes navigate to JSON so it can travel as a string extra.
         */
        fun showAppNoticeAlert(context:Context, noticeId:String, navigate:AppNoticeNavigate) {
            showAppNoticeAlert(
                context,
                noticeId,
                navigate.jsonString)
        }

        fun showAppNoticeAlert(context:Context, noticeId:String, navigateJson:String) {
            val intent = Intent(
                context,
                AppNoticeOverlayActivity::class.java
            )

            // NEW_TASK is needed when context is not an activity, such as a receiver's context;
            // EXCLUDE_FROM_RECENTS keeps the overlay out of the recents list.
            intent.flags = (
                    intent.flags
                    or
                    Intent.FLAG_ACTIVITY_NEW_TASK
                    or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )

            intent.putExtra(ExtraKey_RequestType, RequestType_AppNoticeAlert)
            // Reuses AppNoticeReceiver's extra key names, so the receiver and this activity read
            // the same id and JSON fields.
            intent.putExtra(AppNoticeReceiver.ExtraKey_NoticeId, noticeId)
            intent.putExtra(AppNoticeReceiver.ExtraKey_AppNoticeNavigate, navigateJson)

            // インテントのアニメーションを無効に
            val bundle = ActivityOptions.makeCustomAnimation(
                context,
                0,
                0
            ).toBundle()

            // Zero enter and exit animation resources make the overlay appear without a
            // transition.
            context.startActivity(
                intent,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is empty; the dialog is the only visible content.
        val mainLayout = LinearLayout(this)

        setContentView(mainLayout)

        this.handleIntent(this.intent)
    }

    override fun onNewIntent(intent: Intent) {
        // An intent delivered to an instance that is already running is handled the same way as
        // the first one.
        this.handleIntent(intent)
        super.onNewIntent(intent)
    }

    fun handleIntent(intent:Intent) {
        // 表示依頼の種別
        val requestType = intent.getStringExtra(ExtraKey_RequestType)

        when (requestType) {
            RequestType_AppNoticeAlert -> {
                // ナビゲートアラート
                val noticeId = intent.getStringExtra(AppNoticeReceiver.ExtraKey_NoticeId) ?: return
                // A missing extra, or JSON that create() rejects, returns without showing a dialog
                // and without finishing the activity.
                val navigateJson = intent.getStringExtra(
                    AppNoticeReceiver.ExtraKey_AppNoticeNavigate
                ) ?: return

                val navigate = AppNoticeNavigate.create(navigateJson) ?: return

                AppNoticeNotification.showAlert(
                    this,
                    noticeId,
                    navigate
                ) {
                    // Runs for OK, the cancel button and dialog cancel alike; the close animation
                    // is turned off to match the zero-animation launch.
                    this.finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }
}
