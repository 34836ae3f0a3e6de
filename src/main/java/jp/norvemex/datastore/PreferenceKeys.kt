/*
 * Defines the string keys under which app settings and state are stored, grouped by feature
 * through private prefixes joined into the public names. Every public key is a const val, so its
 * string is fixed at compile time and inlined where it is used. A stored value is found only under
 * its exact string, so editing a string leaves values saved under the old one unread.
 */
package jp.norvemex.datastore

object PreferenceKeys {

    /**
     * Prefixes end in an underscore so the joined key reads cleanly; for example, SPAM_MESSAGE
     * plus "is_enabled" gives "spammessage_is_enabled". They are private, so callers see only the
     * composed keys.
     */
    private const val SPAM_MESSAGE = "spammessage_"
    private const val SPAM_CALL = "spamcall_"
    private const val WIFI_SCAN = "wifiscan_"
    private const val VIRUS_SCAN = "virusscan_"
    /**
     * Unlike the other prefixes this one has no trailing underscore, so SAGIWALL_UPDATE_TIME_HOUR
     * adds "_Hour" itself and resolves to "sagiwall_update_time_Hour", with a capital H.
     */
    private const val SAGIWALL_UPDATE_TIME = "sagiwall_update_time"
    private const val REPORT = "report_"
    private const val LICENSE = "license_"

    /**
     * EULA_AGREE : 同意済フラグ
     */
    const val EULA_AGREE = "eula_agree"

    /**
     * SPAM_MESSAGE_IS_ENABLED : 迷惑SMS・メール対策の機能を行うか
     * SPAM_MESSAGE_IS_ENABLED_MAIL_ALERT_POPUP : 迷惑メールをポップアップ警告するか
     * SPAM_MESSAGE_IS_ENABLED_MAIL_NOTIFICATION : 迷惑メールをステータスバー表示するか
     * SPAM_MESSAGE_ALERT_POSITION_X : 迷惑メールのポップアップ表示位置のX座標
     * SPAM_MESSAGE_ALERT_POSITION_Y : 迷惑メールのポップアップ表示位置のY座標
     */
    const val SPAM_MESSAGE_IS_ENABLED = "${SPAM_MESSAGE}is_enabled"
    /**
     * The stored string drops "is_enabled": this key resolves to "spammessage_mail_alert_popup",
     * and the notification key below to "spammessage_mail_notification".
     */
    const val SPAM_MESSAGE_IS_ENABLED_MAIL_ALERT_POPUP = "${SPAM_MESSAGE}mail_alert_popup"
    const val SPAM_MESSAGE_IS_ENABLED_MAIL_NOTIFICATION = "${SPAM_MESSAGE}mail_notification"
    /**
     * These resolve to "spammessage_positon_x" and "spammessage_positon_y". The call popup keys
     * use the same suffixes under the "spamcall_" prefix, so the two popup positions are stored
     * apart.
     */
    const val SPAM_MESSAGE_ALERT_POSITION_X = "${SPAM_MESSAGE}positon_x"
    const val SPAM_MESSAGE_ALERT_POSITION_Y = "${SPAM_MESSAGE}positon_y"

    /**
     * SPAM_CALL_IS_ENABLED : 迷惑電話対策の機能を行うか
     * SPAM_CALL_IS_ENABLED_IN_COMING : 着信拒否の有効無効
     * SPAM_CALL_IS_ENABLED_OUT_GOING : 発信拒否の有効無効
     * SPAM_CALL_ALERT_POSITION_X : 履歴をポップアップ表示位置のX座標
     * SPAM_CALL_ALERT_POSITION_Y : 履歴のポップアップ表示位置のY座標
     * SPAM_CALL_IS_GOT_HISTORY
     * SPAM_CALL_DENIED_LIST_INCOMING_BLOCK_METHOD : 着信拒否リストの拒否設定
     * SPAM_CALL_DENIED_LIST_OUTGOING_BLOCK_METHOD : 発信拒否リストの拒否設定
     * SPAM_CALL_DENIED_INCOMING_BLOCK_METHOD : 着信拒否ワードの拒否設定
     * SPAM_CALL_DENIED_OUTGOING_BLOCK_METHOD : 発信拒否ワードの拒否設定
     * SPAM_CALL_INCOMING_BLOCK_METHOD : 着信全般の拒否設定
     * SPAM_CALL_OUTGOING_BLOCK_METHOD : 発信全般の拒否設定
     * SPAM_CALL_INTERNAL_INCOMIG_BLOCK_METHOD
     * SPAM_CALL_ANONYMOUS_BLOCK_METHOD : 番号通知なしの拒否設定
     *
     */
    const val SPAM_CALL_IS_ENABLED = "${SPAM_CALL}is_enabled"
    const val SPAM_CALL_IS_ENABLED_IN_COMING = "${SPAM_CALL}is_enabled_in_coming"
    const val SPAM_CALL_IS_ENABLED_OUT_GOING = "${SPAM_CALL}is_enabled_out_going"
    const val SPAM_CALL_ALERT_POSITION_X = "${SPAM_CALL}positon_x"
    const val SPAM_CALL_ALERT_POSITION_Y = "${SPAM_CALL}positon_y"
    const val SPAM_CALL_IS_GOT_HISTORY = "${SPAM_CALL}is_got_history"
    /**
     * The list, word, general, internal and anonymous block-method settings each have their own
     * key, so incoming and outgoing rules are stored separately and can differ.
     */
    const val SPAM_CALL_DENIED_LIST_INCOMING_BLOCK_METHOD = "${SPAM_CALL}denied_list_incoming_block_method"
    const val SPAM_CALL_DENIED_LIST_OUTGOING_BLOCK_METHOD = "${SPAM_CALL}denied_list_outgoing_block_method"
    const val SPAM_CALL_DENIED_INCOMING_BLOCK_METHOD = "${SPAM_CALL}denied_incoming_block_method"
    const val SPAM_CALL_DENIED_OUTGOING_BLOCK_METHOD = "${SPAM_CALL}denied_outgoing_block_method"
    const val SPAM_CALL_INCOMING_BLOCK_METHOD = "${SPAM_CALL}incoming_block_method"
    const val SPAM_CALL_OUTGOING_BLOCK_METHOD = "${SPAM_CALL}outgoing_block_method"
    /**
     * The constant's name and its string differ: the stored key is
     * "spamcall_internal_incoming_block_method".
     */
    const val SPAM_CALL_INTERNAL_INCOMIG_BLOCK_METHOD = "${SPAM_CALL}internal_incoming_block_method"
    const val SPAM_CALL_ANONYMOUS_BLOCK_METHOD = "${SPAM_CALL}anonymous_block_method"

    /**
     * WIFI_SCAN_IS_ENABLED : WiFi評価の機能を行うか
     * WIFI_SCAN_LAST_BSSID : 最後に接続していたAPのBSSID
     * WIFI_SCAN_LAST_DATE : 前回に評価を行った日
     * WIFI_SCAN_LAST_SSID : 最後に接続していたAPのSSID
     */
    const val WIFI_SCAN_IS_ENABLED = "${WIFI_SCAN}is_enabled"
    /**
     * The last access point's BSSID and SSID are kept under separate keys, "wifiscan_last_bssid"
     * and "wifiscan_last_ssid", beside the date of the last evaluation.
     */
    const val WIFI_SCAN_LAST_BSSID = "${WIFI_SCAN}last_bssid"
    const val WIFI_SCAN_LAST_SSID = "${WIFI_SCAN}last_ssid"
    const val WIFI_SCAN_LAST_DATE = "${WIFI_SCAN}last_date"

    /** ウイルススキャン
     * --動作設定ページ
     *   VIRUS_SCAN_IS_ENABLED : ウイルススキャン機能をON/OFFにするか(true/false)
     *   VIRUS_SCAN_DAT_UPDATE_SCHEDULE_DAY : datファイルの定期更新をON/OFFにするか 値が 0：OFF 1:ON
     *   VIRUS_SCAN_DAT_UPDATE_SCHEDULE_INTERVAL datファイルの定期更新の実行間隔 値が 0:常に 1:30分間隔 2:毎時 5:6時間毎 7:12時間毎 10:毎日 20:1週間毎 30:1ヶ月毎
     *   VIRUS_SCAN_DAT_UPDATE_SCHEDULE_HOUR datファイルの定期更新の時間(24時間表記) 値は 0~ 23
     *   VIRUS_SCAN_DAT_UPDATE_SCHEDULE_MINUTE datファイルの定期更新の時間(分) 値は 0~59
     *   VIRUS_SCAN_IS_SCAN_FILE 自動スキャン実行設定でフォルダやファイルのスキャンをON/OFFする(true/false)
     *   VIRUS_SCAN_IS_SCAN_PROGRAM 自動スキャン実行設定でアプリのスキャンをON/OFFする(true/false)
     *   VIRUS_SCAN_DAT_AUTO_UPDATE_ENABLED 起動時にDATファイルの自動アップデートが有効にするか(true/false)
     *   VIRUS_SCAN_IS_NOTIFICATION 通知設定にで通知バー「通知表示」をON/OFFする(true/false)
     *   VIRUS_SCAN_REALTIME_IS_ENABLED リアルタイム監視の実行フラグ(true/false)
     *   VIRUS_SCAN_SCHDULE_SCAN_ENABLED 定期スキャンの実行をON/OFFにするか
     *   VIRUS_SCAN_SCHDULE_SCAN_DAY : 定期スキャンの値が 0：OFF 1:ON
     *   VIRUS_SCAN_SCHDULE_SCAN_INTERVAL : 定期スキャンの値が 0:常に 1:30分間隔 2:毎時 5:6時間毎 7:12時間毎 10:毎日 20:1週間毎 30:1ヶ月毎
     *   VIRUS_SCAN_SCHDULE_SCAN_HOUR : 定期スキャンの値が 0~ 23
     *   VIRUS_SCAN_SCHDULE_SCAN_MINUTE : 定期スキャンの値が 0~59
     *
     * --スキャン状態表示ページ
     *   VIRUS_SCAN_LAST_SCAN_DATE : 最後にスキャンした日付
     *   VIRUS_SCAN_DAT_UPDATE_DATE : datファイルの最後の更新日時(画面表示用)
     *   VIRUS_SCAN_DAT_RETRY_COUNT : dat更新時のリトライカウント
     *   VIRUS_SCAN_SCHDULE_RETRY_COUNT : 定期スキャンのリトライカウント
     */
    const val VIRUS_SCAN_IS_ENABLED  = "${VIRUS_SCAN}is_enabled"
    const val VIRUS_SCAN_DAT_UPDATE_SCHEDULE_DAY = "${VIRUS_SCAN}dat_update_schedule_day"
    const val VIRUS_SCAN_DAT_UPDATE_SCHEDULE_INTERVAL = "${VIRUS_SCAN}dat_update_schedule_interval"
    /**
     * The hour and minute strings leave out "schedule": this key is "virusscan_dat_update_hour"
     * and the next is "virusscan_dat_update_minute", so a search for the constant's wording will
     * not find the stored string.
     */
    const val VIRUS_SCAN_DAT_UPDATE_SCHEDULE_HOUR = "${VIRUS_SCAN}dat_update_hour"
    const val VIRUS_SCAN_DAT_UPDATE_SCHEDULE_MINUTE = "${VIRUS_SCAN}dat_update_minute"
    const val VIRUS_SCAN_IS_SCAN_FILE = "${VIRUS_SCAN}is_scan_file"
    const val VIRUS_SCAN_IS_SCAN_PROGRAM = "${VIRUS_SCAN}is_scan_program"
    /**
     * The word order of the string differs from the constant's name: the stored key is
     * "virusscan_is_enable_dat_auto_update".
     */
    const val VIRUS_SCAN_DAT_AUTO_UPDATE_ENABLED = "${VIRUS_SCAN}is_enable_dat_auto_update"
    const val VIRUS_SCAN_IS_NOTIFICATION = "${VIRUS_SCAN}is_notification"
    /**
     * Resolves to "virusscan_is_realttime_enabled".
     */
    const val VIRUS_SCAN_REALTIME_IS_ENABLED = "${VIRUS_SCAN}is_realttime_enabled"
    const val VIRUS_SCAN_LAST_SCAN_DATE = "${VIRUS_SCAN}last_scan_date"
    const val VIRUS_SCAN_DAT_UPDATE_DATE = "${VIRUS_SCAN}dat_update_date"
    const val VIRUS_SCAN_DAT_RETRY_COUNT = "${VIRUS_SCAN}dat_retry_count"
    /**
     * The scheduled-scan settings carry "schdule_scan_" in their strings, for example
     * "virusscan_schdule_scan_hour", which keeps them apart from the DAT update schedule keys
     * above.
     */
    const val VIRUS_SCAN_SCHDULE_SCAN_ENABLED = "${VIRUS_SCAN}schdule_scan_enabled"
    const val VIRUS_SCAN_SCHDULE_SCAN_DAY = "${VIRUS_SCAN}schdule_scan_day"
    const val VIRUS_SCAN_SCHDULE_SCAN_INTERVAL = "${VIRUS_SCAN}schdule_scan_interval"
    const val VIRUS_SCAN_SCHDULE_SCAN_HOUR = "${VIRUS_SCAN}schdule_scan_hour"
    const val VIRUS_SCAN_SCHDULE_SCAN_MINUTE = "${VIRUS_SCAN}schdule_scan_minute"
    const val VIRUS_SCAN_SCHDULE_RETRY_COUNT = "${VIRUS_SCAN}schdule_retry_count"

    /** 迷わICoN未設定項目用フラグ
     * --迷惑SMS・メール対策設定
     *   SETTING_COMPLETED_SPAM_MESSAGE
     * --迷惑電話対策設定
     *   SETTING_COMPLETED_SPAM_CALL
     * --迷惑WiFi評価
     *   SETTING_COMPLETED_WIFI_SCAN
     * --ウィルススキャン
     *   SETTING_COMPLETED_VIRUS_SCAN
     */
    const val SETTING_COMPLETED_SPAM_MESSAGE = "setting_completed_spam_message"
    /**
     * The completion flags have no feature prefix; there is one per feature, SAGIWALL included,
     * each a flat key such as "setting_completed_spam_call".
     */
    const val SETTING_COMPLETED_SPAM_CALL = "setting_completed_spam_call"
    const val SETTING_COMPLETED_WIFI_SCAN = "setting_completed_wifi_scan"
    const val SETTING_COMPLETED_VIRUS_SCAN = "setting_completed_virus_scan"
    const val SETTING_COMPLETED_SAGIWALL = "setting_completed_sagiwall"

    /**    詐欺検知アラート設定
     *   SAGIWALL_LONG_LAST_SHOW_TOAST_TIME 前回吹き出しが表示された時の時間
     *   SAGIWALL_NOTIFICATION 最新のお知らせID
     */
    const val SAGIWALL_LONG_LAST_SHOW_TOAST_TIME = "sagiwall_last_show_toast_time"
    const val  SAGIWALL_NOTIFICATION = "sagiwall_notification"

    /**
     * 詐欺板情報更新設定項目
     *   SAGIWALL_UPDATE_SCHEDULE 定期アップデート設定アップデートをON/OFFにするか
     *   SAGIWALL_UPDATE_TIME_HOUR 定期アップデートの実行時間(時)
     *   SAGIWALL_UPDATE_TIME_MINUTE 定期アップデートの実行時間(分)
     *   SAGIWALL_UPDATE_WEEK 定期アップデートの下記の週の設定
     */
    const val SAGIWALL_UPDATE_SCHEDULE = "sagiwall_update_schedule"
    const val SAGIWALL_UPDATE_TIME_HOUR = "${SAGIWALL_UPDATE_TIME}_Hour"
    const val SAGIWALL_UPDATE_TIME_MINUTE = "${SAGIWALL_UPDATE_TIME}_Minute"
    const val SAGIWALL_UPDATE_WEEK = "sagiwall_update_week"

    /**
     *  円振動する
     *  WARNING_VIBRATION = "warning_vibration"
     */
    const val WARNING_VIBRATION = "warning_vibration"
    /**
     *  リング鳴らす
     *  WARNING_SOUND = "warning_sound"
     */
    const val WARNING_SOUND = "warning_sound"

    /**
     * トライアル利用開始時
     */
    const val TRIAL_PURCHASE_TIME = "trial_purchase_time"

    /**
     * 迷惑WiFi評価レポート項目
     *   NEXT_REPORT_SCHEDULE_NOTICE_MILL 次の評価レポートアラーム登録日時（ミリ秒）
     *   LATEST_NEWS_MILLIS 詐欺板情報 アップデート日
     */
    const val NEXT_REPORT_SCHEDULE_NOTICE_MILL = "${REPORT}next_schedule_notice_mill"
    /**
     * Both keys fall under the REPORT prefix and resolve to "report_next_schedule_notice_mill" and
     * "report_latest_news_millis".
     */
    const val LATEST_NEWS_MILLIS = "${REPORT}latest_news_millis"

    /**
     * ライセンス項目
     *   LAST_AUTHORIZED_LICENSE_INFO 最終ライセンス認証情報
     *   LAST_LICENSE_INFO 最終ライセンス確認情報
     */
    const val LAST_AUTHORIZED_LICENSE_INFO = "last_${LICENSE}info_authorized"
    /**
     * The two license keys place the prefix differently, giving "last_license_info_authorized" and
     * "license_last_license_info".
     */
    const val LAST_LICENSE_INFO = "${LICENSE}last_license_info"

    // 評価期間 の開始時間
    const val SCHEDULE_HOUR_OF_DAY = "${REPORT}schedule_hour_of_day"
    /**
     * With the hour key above, these complete the start time, stored as "report_schedule_minute"
     * and "report_schedule_second".
     */
    const val SCHEDULE_MINUTE = "${REPORT}schedule_minute"
    const val SCHEDULE_SECOND = "${REPORT}schedule_second"

    /**
     * ニュースURL
     */
    const val NEWS_GET_URL = "news_get_url"

    /**
     * 詐欺ホームのアクティビティがONかOFFかを判定する
     */
    const val SAGIWALL_HOME_ACTIVITY =  "sagiwall_home_activity"

    /**
     * 二重課金警告を表示しないか
     */
    const val IS_NOT_DISPLAY_DOUBLE_BILLING = "is_not_display_double_billing"
}
