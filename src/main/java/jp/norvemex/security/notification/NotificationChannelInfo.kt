/*
 * Maps each notification category to the id registered with NotificationChannel and to its display
 * name. NotificationUtil looks entries up by id through of() whenever it creates a channel before
 * posting.
 */
package jp.norvemex.security.notification

import android.content.Context

/**
 * 通知のcategory情報
 *
 * @property channelId NotificationChannelに登録するID
 */
enum class NotificationChannelInfo(val channelId: String, private val channelName: String) {
    DEFAULT("default_channel", "Default"),
    NOTICE_MESSAGE("notice_message_channel", "お知らせ通知"),
    SPAM_MESSAGE_ALERT("spam_message_alert", "危険メッセージ通知"),
    WIFI_ALERT("wifi_alert", "脅威Wifi検知"),
    AUTH_ALERT("auth_alert", "認証通知"),
    VIRUS_ALERT("virus_alert", "ウイルスの脅威"),
    SETTING_COMPLETED("setting_completed", "設定完了"),
    NO_SETTINGS("no_settings", "設定未完了"),
    SPAM_CALL_REJECTION("spam_call_rejection", "迷惑電話ブロック"),
    REPORT("report", "レポート")
    ;

    /**
     * 通知カテゴリ名を返す
     * @param context Context
     * @return 通知カテゴリ名
     */
    fun channelName(context: Context) = channelName

    companion object {
        /**
         * 通知のIDから変換する
         *
         * @param channelId 変換対象のID
         * @return NotificationChannelInfo 変換結果
         */
        fun of(channelId: String): NotificationChannelInfo =
            NotificationChannelInfo.values().find { it.channelId == channelId } ?: DEFAULT

    }
}
