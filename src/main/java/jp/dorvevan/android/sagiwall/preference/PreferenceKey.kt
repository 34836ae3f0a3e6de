/*
 * Holds the key strings for the settings file. SAGIWALL_PREFERENCE names the file itself, and the
 * other constants are entry keys used by AppPreference and WebMonitoringPreference. Changing a
 * value leaves previously saved data under the old name.
 */
package jp.dorvevan.android.sagiwall.preference

object PreferenceKey {
    const val SAGIWALL_PREFERENCE = "SagiWall_Pref"
    const val LAST_UPDATED = "last_updated"
    const val LAST_DATE_CONFIRMED = "last_date_confirmed"
    /**
     * Despite its name, this key backs AppPreference's next-detect-update getter and setter.
     */
    const val NEXT_DATE_CONFIRMED = "next_date_confirmed"
    const val CHECKBOX_SEND_INFOMATION = "send_infomation"
    const val CLIENT_ID = "uuid"
    const val BOOLEAN_IS_INSTALLED_SAMSUNG = "is_installed_samsung"
    const val BOOLEAN_IS_INSTALLED_YAHOO = "is_installed_yahoo"
    const val LONG_LAST_SHOW_TOAST_TIME = "last_show_toast_time"
    const val STR_PACKAGE_CONFIG_JSON = "packageconfig.json"
    const val INT_RETRY_UPDATE = "retry.update"
    const val APP_CONTROL = "app_control"
    const val NEXT_QUERY_TIME = "next_query_time"

    /**
     * Web監視フラグ保存キー
     */
    const val WEB_MONITORING = "web_filter"

    /**
     * スケジュールリトライ回数
     */
    const val SCHEDULE_RETRY_COUNT = "schedule_retry_count"
}
