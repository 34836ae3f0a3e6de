/*
 * Posts the app's security notifications. Each public show method builds a NotifyItem from its
 * message, wraps a HomeActivity intent in an immutable PendingIntent and passes it to
 * showNotification or showInboxNotification. Those shared posters first call notificationBuilder,
 * which creates or updates the channel with high or default importance. They then post one group
 * summary per channel through showBundleNotification, and then the child notification keyed by the
 * hash of its text. Channel ids come from NotificationChannelInfo, and the close methods delete a
 * whole channel, which removes its posted notifications until a later show call recreates it.
 */
package jp.norvemex.security.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.notice.NotifyItem

/**
 * 通知関連のクラス
 */
class NotificationUtil {
    /**
     * Request codes for PendingIntents. Within this class only ShowSpamCallRejectionNotification
     * is used, as its ordinal 5, counting from ShowAuthNotification at 0 in declaration order.
     */
    enum class RequestCode {
        ShowAuthNotification,
        ShowSettingCompletedNotification,
        ShowUnsafeWifiNotification,
        ShowVirusNotification,
        ShowNoSettingsNotification,
        ShowSpamCallRejectionNotification,
        ShowLatestNewsNotification
    }

    /**
     * 認証エラー通知
     * @param context Context
     */
    fun showAuthNotification(context: Context) {
        // Title and description are both the auth error string, and only the title reaches the
        // notification.
        val notifyItem = NotifyItem(
            context.getString(R.string.auth_error_notification_title),
            context.getString(R.string.auth_error_notification_title),
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(System.currentTimeMillis())).toString(),
            true
        )

        // At default importance, the first call creates AUTH_ALERT as an IMPORTANCE_DEFAULT
        // channel, and tapping opens HomeActivity.
        showNotification(
            context = context,
            title = notifyItem.title,
            text = notifyItem.title,
            channelId = NotificationChannelInfo.AUTH_ALERT.channelId,
            pendingIntent = PendingIntent.getActivity(
                context,
                0,
                Intent(context, HomeActivity::class.java).apply {
                    // NEW_TASK plus the launcher category let the tap start HomeActivity from
                    // outside any existing activity task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addCategory(Intent.CATEGORY_LAUNCHER)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ),
            isAutoCancel = true,
            level = NotificationManagerCompat.IMPORTANCE_DEFAULT
        )
    }

    /**
     * Deleting the AUTH_ALERT channel also cancels the notifications posted to it, and
     * showAuthNotification recreates the channel on its next call.
     */
    fun closeAuthNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.deleteNotificationChannel(NotificationChannelInfo.AUTH_ALERT.channelId)
    }

    /**
     * 設定完了通知
     * @param context Context
     * @param message String
     */
    fun showSettingCompletedNotification(context: Context, message: String) {
        val item = NotifyItem(
            message,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(System.currentTimeMillis())).toString(),
            true
        )
        // IMPORTANCE_HIGH creates SETTING_COMPLETED as a high channel with public lock-screen
        // visibility and vibration.
        showNotification(
            context = context,
            title = item.title,
            text = item.title,
            channelId = NotificationChannelInfo.SETTING_COMPLETED.channelId,
            pendingIntent = PendingIntent.getActivity(
                context,
                0,
                Intent(context, HomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addCategory(Intent.CATEGORY_LAUNCHER)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ),
            isAutoCancel = true,
            level = NotificationManagerCompat.IMPORTANCE_HIGH
        )
    }

    /**
     * 脆弱なWifi検知の通知
     *
     * @param context Context
     * @param message String
     */
    fun showUnsafeWifiNotification(context: Context, message: String) {
        val item = NotifyItem(
            message,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(1678781950865)).toString(),
            true
        )
        // Tapping opens the threat list. Request code 0 is shared with other methods, and
        // FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take the new extras instead
        // of creating a separate one.
        val createThreatListIntent = HomeActivity.createThreatList(context)
        val pendingIntent = PendingIntent.getActivity(context, 0, createThreatListIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Because isAutoCancel is false, the alert stays in the shade after it is tapped until it
        // is dismissed or replaced.
        showNotification(context, item.title, item.title, NotificationChannelInfo.WIFI_ALERT.channelId, pendingIntent, false, NotificationManagerCompat.IMPORTANCE_HIGH)
    }

    /**
     * ウイルスの脅威の通知
     *
     * @param context Context
     * @param message String
     */
    fun showVirusNotification(context: Context, message: String) {
        val item = NotifyItem(
            message,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(1678781950865)).toString(),
            true
        )
        val createThreatListIntent = HomeActivity.createThreatList(context)
        val pendingIntent = PendingIntent.getActivity(context, 0, createThreatListIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // This follows the Wi-Fi alert but posts on VIRUS_ALERT. The notification id is the
        // message hash, so a virus alert and a Wi-Fi alert with identical text replace each other.
        showNotification(context, item.title, item.title, NotificationChannelInfo.VIRUS_ALERT.channelId, pendingIntent, false, NotificationManagerCompat.IMPORTANCE_HIGH)
    }

    /**
     * レポート通知
     * @param context Context
     * @param message String
     */
    fun showReportNotification(context: Context, message: String) {
        val item = NotifyItem(
            message,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(System.currentTimeMillis())).toString(),
            true
        )
        // Request code 10 keeps this PendingIntent apart from the code-0 ones even when the
        // intents match.
        showNotification(
            context = context,
            title = item.title,
            text = item.title,
            channelId = NotificationChannelInfo.REPORT.channelId,
            pendingIntent = PendingIntent.getActivity(
                context,
                10,
                HomeActivity.createReport(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ),
            isAutoCancel = true,
            level = NotificationManagerCompat.IMPORTANCE_DEFAULT
        )
    }

    fun showNoSettingsNotification(context: Context, message: String) {
        val item = NotifyItem(
            message,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(1678781950865)).toString(),
            true
        )
        // The tap goes through HomeActivity's cancel-notification intent, and this notification is
        // auto-cancelled.
        val showNoSettingsNotificationIntent = HomeActivity.createCancelNotificationIntent(context)
        val pendingIntent = PendingIntent.getActivity(context, 0, showNoSettingsNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        showNotification(context, item.title, item.title, NotificationChannelInfo.NO_SETTINGS.channelId, pendingIntent, true, NotificationManagerCompat.IMPORTANCE_HIGH)
    }

    /**
     * Removes NO_SETTINGS, together with its posted notifications, in the same way
     * closeAuthNotification removes AUTH_ALERT.
     */
    fun closeNoSettingsNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.deleteNotificationChannel(NotificationChannelInfo.NO_SETTINGS.channelId)
    }

    /**
     * 迷惑電話詳細結果による拒否設定時の通知
     * @param context Context
     * @param title String
     * @param message String
     */
    fun showSpamCallRejectionNotification(context: Context, title: String, message: String) {
        // Unlike the other items, title and description differ here. The title becomes the content
        // title, and the description becomes the inbox line and the source of the notification id.
        val item = NotifyItem(
            title,
            message,
            SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(1678781950865)).toString(),
            true
        )
        val showNoSettingsNotificationIntent = HomeActivity.createCancelNotificationIntent(context)
        // Request code 5 keeps this PendingIntent apart from showNoSettingsNotification's code 0,
        // although both wrap the same intent factory.
        val pendingIntent = PendingIntent.getActivity(
            context,
            RequestCode.ShowSpamCallRejectionNotification.ordinal,
            showNoSettingsNotificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        showInboxNotification(
            context = context,
            title = item.title,
            text = item.description,
            channelId = NotificationChannelInfo.SPAM_CALL_REJECTION.channelId,
            pendingIntent = pendingIntent,
            isAutoCancel = true,
            level = NotificationManagerCompat.IMPORTANCE_HIGH
        )
    }

    /**
     * Shared poster for plain messages. No content title is set, so title appears only as the
     * summary text of the channel's group summary, while text fills both the collapsed line and
     * the expanded BigTextStyle.
     */
    fun showNotification(
        context: Context,
        title: String,
        text: String,
        channelId: String,
        pendingIntent: PendingIntent,
        isAutoCancel: Boolean = true,
        level: Int
    ) {
        val notificationBuilder = notificationBuilder(context, channelId, level)
        // Posts the summary before the child so the group already has its parent when the child
        // arrives. Both use channelId as the group key.
        showBundleNotification(context, title, channelId, pendingIntent, level)
        notificationBuilder.apply {
            setGroup(channelId)
            setContentText(text)
            setStyle(NotificationCompat.BigTextStyle().bigText(text))
            setContentIntent(pendingIntent)
            setAutoCancel(isAutoCancel)
            setSmallIcon(R.drawable.ic_notification_icon_security_one)
        }
        // The notification id is text.hashCode(), so posting the same text again replaces the
        // earlier entry. For example, two identical report messages leave one entry, while
        // different texts stack inside the group.
        with(NotificationManagerCompat.from(context)) {
            // POST_NOTIFICATIONS is a runtime permission from Android 13 onward, and without it
            // this method returns before posting the child.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // notificationId is a unique int for each notification that you must define
            notify(text.hashCode(), notificationBuilder.build())
        }
    }

    /**
     * Variant used for spam call rejection. It sets a content title and shows the text as a single
     * InboxStyle line, and otherwise keeps showNotification's order and id rule.
     */
    private fun showInboxNotification(
        context: Context,
        title: String,
        text: String,
        channelId: String,
        pendingIntent: PendingIntent,
        isAutoCancel: Boolean = true,
        level: Int
    ) {
        val notificationBuilder = notificationBuilder(context, channelId, level)
        showBundleNotification(context, title, channelId, pendingIntent, level)
        notificationBuilder.apply {
            setContentTitle(title)
            setGroup(channelId)
            setContentIntent(pendingIntent)
            setAutoCancel(isAutoCancel)
            setSmallIcon(R.drawable.ic_notification_icon_security_one)
            setStyle(NotificationCompat.InboxStyle().addLine(text))
        }
        with(NotificationManagerCompat.from(context)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // notificationId is a unique int for each notification that you must define
            notify(text.hashCode(), notificationBuilder.build())
        }
    }

    /**
     * Posts one group summary per channel through the platform NotificationManager. Its id is
     * channelId.hashCode(), so each call replaces that channel's previous summary instead of
     * adding another.
     */
    private fun showBundleNotification(
        context: Context,
        title: String,
        channelId: String,
        pendingIntent: PendingIntent,
        level: Int
    ) {
        val m = context.getSystemService(NotificationManager::class.java)
        // setGroupSummary(true) together with setGroup(channelId) makes this the parent that
        // bundles every child posted with the same group key.
        val notification = notificationBuilder(context, channelId, level)
            .setStyle(NotificationCompat.BigTextStyle().setSummaryText(title))
            .setSmallIcon(R.drawable.ic_notification_icon_security_one)
            .setGroup(channelId)
            .setGroupSummary(true)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        m.notify(channelId.hashCode(), notification)
    }

    /**
     * Makes sure the channel exists before returning a builder bound to channelId. Every post goes
     * through here, so channels are created lazily on first use.
     */
    private fun notificationBuilder(context: Context, channelId: String, level: Int): NotificationCompat.Builder {
        // Only IMPORTANCE_HIGH selects the high channel. Any other level, including
        // IMPORTANCE_LOW, creates a channel at default importance.
        if (level == NotificationManagerCompat.IMPORTANCE_HIGH)
            createHighNotificationChannel(
                context,
                NotificationChannelInfo.of(channelId)
            )
        else createDefaultNotificationChannel(
            context,
            NotificationChannelInfo.of(channelId)
        )
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setChannelId(channelId)
        return notificationBuilder
    }

    /**
     * Calling createNotificationChannel with an existing id cannot raise that channel's
     * importance, so the level used first for an id stays in effect.
     */
    private fun createDefaultNotificationChannel(
        context: Context,
        notificationChannelInfo: NotificationChannelInfo
    ) {
        val m = context.getSystemService(NotificationManager::class.java)
        val c = NotificationChannel(
            notificationChannelInfo.channelId,
            notificationChannelInfo.channelName(context),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        m.createNotificationChannel(c)
    }

    /**
     * The high variant uses heads-up importance, shows content on the lock screen and enables
     * vibration.
     */
    private fun createHighNotificationChannel(context: Context, notificationChannelInfo: NotificationChannelInfo) {
        val m = context.getSystemService(NotificationManager::class.java)
        val c = NotificationChannel(
            notificationChannelInfo.channelId,
            notificationChannelInfo.channelName(context),
            NotificationManager.IMPORTANCE_HIGH
        )
        c.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        c.enableVibration(true)
        m.createNotificationChannel(c)
    }
}
