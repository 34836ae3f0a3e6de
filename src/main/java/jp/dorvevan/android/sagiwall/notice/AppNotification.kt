/*
 * Builds and posts the app's persistent service notification, and registers the two notification
 * channels it relies on. On API 26 and later, prepareNotificationChannels has to run before
 * posting, because a notification sent to a channel ID that has not been created is not shown.
 * createServiceNotification combines the web monitoring preference, the inspection state and the
 * accessibility service state into a text. It passes that text through createNotification as
 * InboxStyle lines. forceShowServiceNotification posts the result, or cancels it, under a
 * notification ID that depends on the Android version. As an Observer, the class forwards every
 * observed change to InspectionServiceImpl.updateServiceState.
 */
package jp.dorvevan.android.sagiwall.notice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Observable
import java.util.Observer
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.SagiwallSdk
import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.dorvevan.android.sagiwall.preference.WebMonitoringPreference
import jp.norvemex.sagiwall.R
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import kotlinx.coroutines.runBlocking

//========================================================================
// 通知処理クラス
//========================================================================
class AppNotification : Observer {
    companion object {
        /**
         * Single shared object, which callers can register as an Observer.
         */
        val instance: AppNotification = AppNotification()

        const val ChannelId_Service: String = "ServiceChannel"            // サービス通知チャネル ID
        const val ChannelId_Notify: String = "NotifyChannel"              // Notify 通知チャネル ID
        const val GroupId_Service: String = "Service"                     // サービス通知のグルーピングID

        /**
         *  通知チャネルの準備を行う。
         *  Context#getSystemService() で NotificationManager を取得し、
         *  NotificationManager#createNotificationChannel() を呼び出す。
         *
         *  @param context コンテキスト
         */
        fun prepareNotificationChannels(context: Context) {
            // Notification channels only exist from API 26, so older devices have nothing to
            // create.
            if (Build.VERSION.SDK_INT < 26) {
                // なにもしません
                return
            }

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // サービス
            NotificationChannel(
                    ChannelId_Service,
                    context.getString(R.string.notification_channel_name_service),
                    NotificationManager.IMPORTANCE_LOW,
            ).let { notificationChannel ->
                notificationChannel.setShowBadge(false)
                // For an ID that already exists, createNotificationChannel only updates the name,
                // so the importance and badge set here do not override a user's later changes.
                notificationManager.createNotificationChannel(notificationChannel)
            }

            // 通知
            NotificationChannel(
                    ChannelId_Notify,
                    context.getString(R.string.notification_channel_name_notify),
                    NotificationManager.IMPORTANCE_HIGH,
            ).let { notificationChannel ->
                notificationChannel.enableLights(true)
                // High importance lets notifications on this channel appear as heads-up alerts.
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        /**
         *  通知チャネルを設定する。
         *  Notification.Builder オブジェクトに通知チャネルIDを設定する。
         *
         *  @param builder   Notification.Builder オブジェクト
         *  @param channelId 設定対象とするチャネルID
         *  @return 常に true が返される。
         *
         *  @see prepareNotificationChannels(Context)
         */
        @JvmStatic
        fun setNotificationChannel(builder: Notification.Builder, channelId: String): Boolean {
            // This call needs API 26, and the return value carries no information.
            builder.setChannelId(channelId)

            return true
        }

        /**
         * EULAの許諾状態が許諾済み (true) か否かを返す
         * @param context Context
         * @return true 許諾済み, false 未許諾
         */
        @Throws(InterruptedException::class)
        fun isEulaAgreed(context: Context): Boolean {
            // runBlocking blocks the calling thread until the DataStore read completes, and a
            // missing "eula_agree" key (null) counts as not agreed.
            return runBlocking {
                val dataHelper: DataStoreRepository = DataStoreRepositoryImpl(context)
                dataHelper.getBoolean("eula_agree") ?: false
            }
        }

        /**
         *  サービス通知を生成する。
         *
         *  @param context  Context
         *  @return サービス通知
         */
        @JvmStatic
        fun createServiceNotification(context: Context): Notification? {
            // These two states and the preference must all be true for the monitored text.
            val webMonitoring = InspectionServiceImpl.isWebMonitoring(context)
            val serviceRunning = SagiwallAccessibility.isServiceRunning(context)
            val	now = context.getString(R.string.activity_caption)
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setClassName(context.packageName, SagiwallSdk.getHomeActivityClassName(context) )
            // NEW_TASK is needed because the launch comes from outside an activity. With request
            // code 0 and FLAG_UPDATE_CURRENT, each call reuses one PendingIntent and replaces its
            // contents.
            val activityPendingIntent = PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE )

            // 監視状態に応じた表示文言 (Android 12 以降は常に監視中の文言)
            val information = if (WebMonitoringPreference.instance.get(context) && webMonitoring && serviceRunning) {
                // For example, if the preference is on but the accessibility service is not
                // running, the else branch runs, and API 31+ still shows the monitored text.
                context.getString(R.string.information_monitored)
            } else {
                if (Build.VERSION.SDK_INT >= 31) {
                    context.getString(R.string.information_monitored)
                } else {
                    context.getString(R.string.information_stopped)
                }
            }
            val icon = if (WebMonitoringPreference.instance.get(context) && webMonitoring && serviceRunning)
                R.drawable.ic_notification_icon_security_one else R.drawable.ic_notification_icon_security_one

            // On API 31+ the title is the app name; earlier versions use the dedicated
            // notification title.
            val notificationBuilder = Notification.Builder(context, ChannelId_Service)
                    .setContentIntent(activityPendingIntent)
                    .setSmallIcon(icon)
                    .setTicker(now)
                    .setContentTitle(if (Build.VERSION.SDK_INT >= 31) context.getString(R.string.app_name) else context.getString(R.string.notification_title))
                    .setContentText(information)
            notificationBuilder.setGroup(GroupId_Service)
            // Making it the summary of the Service group keeps it as the group's single visible
            // entry.
            notificationBuilder.setGroupSummary(true)

            val notification = createNotification(notificationBuilder, information)
            // FLAG_NO_CLEAR stops "clear all" from removing it, and FLAG_ONGOING_EVENT marks it as
            // ongoing.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
            return notification
        }

        /**
         *  表示文言を行ごとに InboxStyle に設定して通知を生成する。
         */
        private fun createNotification(builder: Notification.Builder, information: String): Notification {
            val inboxStyle = Notification.InboxStyle()
            inboxStyle.setBuilder(builder)
            // For example, "A\nB" becomes two inbox lines, and text without a newline becomes one
            // line.
            val lines = information.split("\n").toTypedArray()
            for (line in lines) {
                inboxStyle.addLine(line)
            }
            // build() on the style builds the attached builder's notification with the style
            // applied.
            return inboxStyle.build()
        }

        /**
         *  通知を強制的に表示させる
         *
         *  @param context コンテキスト
         *  @return true : 通知させた / false : 通知させていない
         */
        @JvmStatic
        fun forceShowServiceNotification(context: Context): Boolean {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val notification = createServiceNotification(context)
            // Android 12 / 12L では固定の通知IDを使用する
            val notificationId = if (Build.VERSION.SDK_INT != 31 && Build.VERSION.SDK_INT != 32) {
                // The string resource ID is reused as the notification ID; API 31 and 32 use 2345
                // instead. notify and cancel must use the same value so that later calls replace
                // or remove the earlier notification.
                R.string.app_name
            } else {
                2345
            }

            if (notification == null) {
                // 通知の必要がないのでキャンセルさせます
                notificationManager.cancel(notificationId)
                // A null notification cancels whatever was posted under this ID, and the result is
                // false.
                return false
            }

            val flags = notification.flags
            notification.flags = flags or Notification.FLAG_NO_CLEAR

            // Posting under an ID that is already shown updates that notification in place rather
            // than adding a new one.
            notificationManager.notify(notificationId, notification)

            return true
        }
    }

    override fun update(o: Observable, arg: Any?) {
        // Both the observable and the argument are ignored, so any notification from any
        // observable triggers a service state refresh.
        InspectionServiceImpl.updateServiceState()
    }

}
