/*
 * Stores SDK flags, timestamps, the API key and a database revision in one private
 * SharedPreferences file. Each setter first reads the current value and returns early when it is
 * equal, so an editor is opened only for a real change. Writes use apply, which updates memory at
 * once and writes to disk in the background. Getters fall back to false, 0 or an empty string when
 * a key has never been written. Several accessors use keys whose stored names differ from the
 * method names, so the companion constants decide what lands on disk.
 */
package com.melrovik.sdk.numbersearch

import android.content.Context
import android.content.SharedPreferences

class SdkPreferencesRepositoryImpl(context: Context) :
    SdkPreferencesRepo {

    /**
     * The file name and the key strings together form the stored format. Changing either one makes
     * earlier values unreachable, and every getter then returns its default.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "com.melrovik.sdk.numbersearch.preference",
        Context.MODE_PRIVATE
    )

    override fun isEnabled(): Boolean {
        return preferences.getBoolean(KEY_SDK_ENABLED, false)
    }

    override fun getApiKey(): String? {
        // A key that was never saved yields an empty string rather than null.
        return preferences.getString(KEY_API_KEY, "")
    }

    override fun getServerGivenTimeMillis(): Long {
        // Reads the slot stored as "server_given_time".
        return preferences.getLong(KEY_SYNC_TIME, 0)
    }

    override fun getLastSendTimeMillisForOperationLog(): Long {
        // Reads the slot stored as "log_send_time_for_operation_log", which
        // setLastSendTimeMillisForOperationLog also writes.
        return preferences.getLong(KEY_INSTALL_TIME_MILLIS, 0)
    }

    override fun getLastCheckTimeMillis(): Long {
        // Reads the slot stored as "use_start_time".
        return preferences.getLong(KEY_LAST_CHECK_TIME_MILLIS, 0)
    }

    override fun setEnabled(value: Boolean) {
        // The comparison is against the getter's default, so setting false on a fresh install
        // writes nothing and the key stays absent.
        if (isEnabled() == value) {
            return
        }

        preferences.edit()
            .putBoolean(KEY_SDK_ENABLED, value)
            .apply()
    }

    /**
     * This is stored under KEY_API_KEY, whose stored key string is "ApiKey", and shares that
     * slot with getApiKey.
     */
    override fun setAccessToken(value: String?) {
        // Passing "" on a fresh install matches the default and is skipped. Passing null does not
        // equal "" and is written, and SharedPreferences treats a null string as removal, after
        // which getApiKey returns "" again.
        if (getApiKey() == value) {
            return
        }

        preferences.edit()
            .putString(KEY_API_KEY, value)
            .apply()
    }

    override fun setServerGivenTimeMillis(value: Long) {
        if (getServerGivenTimeMillis() == value) {
            return
        }

        preferences.edit()
            .putLong(KEY_SYNC_TIME, value)
            .apply()
    }

    override fun getLastUpdatedTimeMillis(): Long {
        return preferences.getLong(KEY_LAST_UPDATED_TIME_MILLIS, 0)
    }

    override fun setLastUpdatedTimeMillis(value: Long) {
        // Like every setter here, writing 0 when the key is absent is skipped, because 0 is
        // already what the getter returns.
        if (getLastUpdatedTimeMillis() == value) {
            return
        }

        preferences.edit()
            .putLong(KEY_LAST_UPDATED_TIME_MILLIS, value)
            .apply()
    }

    override fun setNextUpdateTimeMillis(value: Long) {
        if (getNextUpdateTimeMillis() == value) {
            return
        }

        preferences.edit()
            .putLong(KEY_NEXT_UPDATE_TIME_MILLIS, value)
            .apply()
    }

    override fun getNextUpdateTimeMillis(): Long {
        return preferences.getLong(KEY_NEXT_UPDATE_TIME_MILLIS, 0)
    }

    override fun setSyncTimeMillis(value: Long) {
        if (getSyncTimeMillis() == value) {
            return
        }

        // The sync time is stored under "last_run_time". KEY_SYNC_TIME is a different slot and
        // holds the server-given time.
        preferences.edit()
            .putLong(KEY_LAST_RUN_TIME, value)
            .apply()
    }

    override fun getSyncTimeMillis(): Long {
        return preferences.getLong(KEY_LAST_RUN_TIME, 0)
    }

    override fun isMigrated(): Boolean {
        // Backed by the key stored as "is_success_last_update_user_status_on_server".
        return preferences.getBoolean(KEY_DID_MIGRATE, false)
    }

    override fun setMigrated(value: Boolean) {
        if (isMigrated() == value) {
            return
        }

        preferences.edit()
            .putBoolean(KEY_DID_MIGRATE, value)
            .apply()
    }

    override fun setLastTokenTimeMillis(value: Long) {
        if (getLastTokenTimeMillis() == value) {
            return
        }

        // Writes the slot stored as "log_send_time", which getLastTokenTimeMillis reads.
        preferences
            .edit()
            .putLong(KEY_LAST_TOKEN_TIME_MILLIS, value)
            .apply()
    }

    override fun setLastCheckTimeMillis(value: Long) {
        if (getLastCheckTimeMillis() == value) {
            return
        }

        preferences
            .edit()
            .putLong(KEY_LAST_CHECK_TIME_MILLIS, value)
            .apply()
    }

    override fun getLastTokenTimeMillis(): Long {
        return preferences.getLong(KEY_LAST_TOKEN_TIME_MILLIS, 0)
    }

    override fun isNotificationEnabled(): Boolean {
        // SdkInfoUploader reports this value to the server as sendLogSetting, 1 when true and 0
        // otherwise.
        return preferences.getBoolean(KEY_SDK_NOTIFICATION_ENABLED, false);
    }

    override fun setNotificationEnabled(value: Boolean) {
        if (isNotificationEnabled() == value) {
            return
        }

        preferences
            .edit()
            .putBoolean(KEY_SDK_NOTIFICATION_ENABLED, value)
            .apply()
    }

    override fun setLastSendTimeMillisForOperationLog(value: Long) {
        if (getLastSendTimeMillisForOperationLog() == value) {
            return
        }

        // Writes the same slot that getLastSendTimeMillisForOperationLog reads.
        preferences
            .edit()
            .putLong(KEY_INSTALL_TIME_MILLIS, value)
            .apply()
    }

    override fun getRevision(): Int {
        // Defaults to 0 when never set, so setRevision(0) on a fresh install writes nothing.
        return preferences.getInt(KEY_DB_REVISION, 0)
    }

    override fun setRevision(value: Int) {
        if (getRevision() == value) {
            return
        }

        preferences
            .edit()
            .putInt(KEY_DB_REVISION, value)
            .apply()
    }

    /**
     * The string values are the keys stored in the file. Renaming a constant is harmless, but
     * changing its value leaves the old data unread.
     */
    companion object {
        private const val KEY_API_KEY = "ApiKey"

        // 서비스 사용 가능 여부
        private const val KEY_SDK_ENABLED = "activate"

        // db revision, next update time for db revision 등
        private const val KEY_DB_REVISION = "db_revision"
        /**
         * Backs both getServerGivenTimeMillis and setServerGivenTimeMillis.
         */
        private const val KEY_SYNC_TIME = "server_given_time"
        /**
         * Backs getNextUpdateTimeMillis and setNextUpdateTimeMillis.
         */
        private const val KEY_NEXT_UPDATE_TIME_MILLIS = "db_next_update"
        /**
         * Backs getLastUpdatedTimeMillis and setLastUpdatedTimeMillis.
         */
        private const val KEY_LAST_UPDATED_TIME_MILLIS = "db_last_updated"

        // 마지막 서버 사용자 상태 업데이트 성공 여부
        private const val KEY_DID_MIGRATE =
            "is_success_last_update_user_status_on_server"

        // SDK에 대한 로깅 설정
        private const val KEY_SDK_NOTIFICATION_ENABLED = "logging_setting"

        // 로그 전송 시간
        private const val KEY_LAST_TOKEN_TIME_MILLIS = "log_send_time"
        // 운영 로그 전송 시간
        private const val KEY_INSTALL_TIME_MILLIS = "log_send_time_for_operation_log"

        // 사용 시작 시간
        private const val KEY_LAST_CHECK_TIME_MILLIS = "use_start_time"

        // 마지막 실행 시간
        private const val KEY_LAST_RUN_TIME = "last_run_time"
    }
}
