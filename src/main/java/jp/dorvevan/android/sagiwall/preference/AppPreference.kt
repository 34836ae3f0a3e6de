/*
 * Stores and reads the app's persistent settings in one private SharedPreferences file, with a
 * typed getter and setter for each setting. Many public accessors open the file and commit inline.
 * The private typed helpers wrap the same calls in try/catch and fall back to false or the given
 * default on any exception. The client ID is also cached in an in-memory field, so once a
 * non-empty value is loaded, later reads skip storage. The retry counters and the app-control
 * response are built on these helpers; the response is split across a string key and a long key.
 */
package jp.dorvevan.android.sagiwall.preference

import android.content.Context
import android.content.SharedPreferences
import jp.dorvevan.android.sagiwall.appcooperation.AppControlResponse
import jp.dorvevan.android.sagiwall.util.commontools.CTDate
import org.json.JSONArray
import org.json.JSONException
import java.util.Date

/**
 * SharedPreference保存先
 */
object AppPreference {
    /**
     * UUID
     */
    private var client_id: String? = null

    @JvmStatic
    fun getClientId(context: Context): String? {
        // True when the cache is null or empty, so storage is read until a non-empty ID is loaded;
        // after that the cached value is returned even if the stored entry changes.
        if (client_id?.isEmpty() != false) {
            client_id = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                    .getString(PreferenceKey.CLIENT_ID, null)
        }
        return client_id
    }

    @JvmStatic
    fun setClientId(context: Context, cid: String?) {
        // The same null-or-empty test, applied to the in-memory field only: once an ID is cached,
        // later calls are ignored until clearClientId resets it. If getClientId has not run yet in
        // this process, the field is null and a previously stored ID is replaced.
        if (client_id?.isEmpty() != false) {
            // A null or empty argument is dropped, so this path never writes a blank ID.
            if (cid.isNullOrEmpty()) {
                return
            }
            client_id = cid
            // commit writes synchronously and returns a success flag, which is ignored here.
            context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                    .edit()
                    .putString(PreferenceKey.CLIENT_ID, client_id)
                    .commit()
        }
    }

    fun clearClientId(context: Context): Boolean {
        // Resetting the cache first makes the next getClientId go back to storage; putString with
        // null removes the key, and the commit result is returned.
        client_id = null
        return setString(context, PreferenceKey.CLIENT_ID, null)
    }

    /**
     * 情報送付チェックボックスの取得
     *
     * @param context コンテキスト
     * @return 結果
     */
    @JvmStatic
    fun getCheckboxSendInformation(context: Context): Boolean {
        // Defaults to true when nothing has been saved, so the option reads as enabled until it is
        // explicitly set to false.
        return context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.CHECKBOX_SEND_INFOMATION, true)
    }

    /**
     * 情報送付チェックボックスの設定
     *
     * @param context コンテキスト
     * @param send_infomation 結果
     */
    fun setCheckboxSendInfomation(context: Context, send_infomation: Boolean) {
        context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PreferenceKey.CHECKBOX_SEND_INFOMATION, send_infomation)
                .commit()
    }

    /**
     * 前回更新日時取得
     *
     * @param context コンテキスト
     * @return 前回日時
     */
    @JvmStatic
    fun getLastUpdated(context: Context): String? {
        // Kept as a plain string with no parsing here; null when never set.
        return context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .getString(PreferenceKey.LAST_UPDATED, null)
    }

    /**
     * 前回更新日時設定
     *
     * @param context コンテキスト
     * @param last_updated 前回日時
     */
    @JvmStatic
    fun setLastUpdated(context: Context, last_updated: String?) {
        context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putString(PreferenceKey.LAST_UPDATED, last_updated)
                .commit()
    }

    /**
     * 前回確認日時取得
     *
     * @param context コンテキスト
     * @return 前回日時
     */
    @JvmStatic
    fun getLastDateConfirmed(context: Context): String? {
        return context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .getString(PreferenceKey.LAST_DATE_CONFIRMED, null)
    }

    /**
     * 前回確認日時設定
     *
     * @param context コンテキスト
     * @param last_date_confirmed 前回日時
     */
    @JvmStatic
    fun setLastDateConfirmed(context: Context, last_date_confirmed: String?) {
        context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putString(PreferenceKey.LAST_DATE_CONFIRMED, last_date_confirmed)
                .commit()
    }

    /**
     * 次回アプリ更新検知日時取得
     *
     * @param context コンテキスト
     * @return 次回日時
     */
    @JvmStatic
    fun getNextDetectUpdateDate(context: Context): Long? {
        // Never returns null despite the nullable type: an unset key yields 0. Shares the
        // NEXT_DATE_CONFIRMED key with the setter below.
        return context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .getLong(PreferenceKey.NEXT_DATE_CONFIRMED, 0)
    }

    /**
     * 次回アプリ更新検知日時設定
     *
     * @param context コンテキスト
     * @param next_date_confirmed 次回日時
     */
    @JvmStatic
    fun setNextDetectUpdateDate(context: Context, next_date_confirmed: Long?) {
        // A null argument is stored as 0, which the getter cannot tell apart from a key that was
        // never set.
        context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putLong(PreferenceKey.NEXT_DATE_CONFIRMED, next_date_confirmed ?: 0L)
                .commit()
    }

    /**
     * ロング値設定
     *
     * @param context コンテキスト
     * @param key キー
     * @param value 値
     * @return 保存結果
     */
    private fun setLong(context: Context, key: String, value: Long): Boolean {
        // Each private helper reopens the same file; any exception is printed and reported as
        // false instead of being thrown to the caller.
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            val ed: SharedPreferences.Editor = prefs.edit()
            ed.putLong(key, value)
            return ed.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * ブール値設定
     *
     * @param context コンテキスト
     * @param key キー
     * @param value 値
     * @return 保存結果
     */
    private fun setBoolean(context: Context, key: String, value: Boolean): Boolean {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            val ed: SharedPreferences.Editor = prefs.edit()
            ed.putBoolean(key, value)
            return ed.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 文字列値設定
     *
     * @param context コンテキスト
     * @param key キー
     * @param value 値
     * @return 保存結果
     */
    private fun setString(context: Context, key: String, value: String?): Boolean {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            val ed: SharedPreferences.Editor = prefs.edit()
            ed.putString(key, value)
            return ed.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * ロング値参照
     *
     * @param context コンテキスト
     * @param key キー
     * @param default_value デフォルト値
     * @return 値
     */
    private fun getLong(context: Context, key: String, default_value: Long): Long {
        // Besides I/O problems, SharedPreferences throws ClassCastException if the key holds a
        // non-long value; either way the catch returns default_value.
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            return prefs.getLong(key, default_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default_value
    }

    private fun getDateFromLong(context: Context, key: String, default_value: Date?): Date? {
        // The default Date is turned into a long so it also serves as the storage fallback. Only a
        // positive stored value becomes a Date; 0 or a negative value returns default_value
        // unchanged.
        val value = getLong(context, key, CTDate.getLongFromDate(default_value))
        return if (value > 0) CTDate.getDateFromLong(value) else default_value
    }

    /**
     * ブール値参照
     *
     * @param context コンテキスト
     * @param key キー
     * @param default_value デフォルト値
     * @return 値
     */
    private fun getBoolean(context: Context, key: String, default_value: Boolean): Boolean {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            return prefs.getBoolean(key, default_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default_value
    }

    /**
     * 文字列値参照
     *
     * @param context コンテキスト
     * @param key キー
     * @param default_value デフォルト値
     * @return 値
     */
    private fun getString(context: Context, key: String, default_value: String?): String? {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            return prefs.getString(key, default_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default_value
    }

    /**
     * 三星ブラウザ検知結果の設定
     *
     * @param context コンテキスト
     * @param state 三星ブラウザ検知結果
     */
    @JvmStatic
    fun setIsInstalledSamsungBrowser(context: Context, state: Boolean) {
        // Unlike the private helpers, this inline write has no try/catch, so an exception reaches
        // the caller.
        context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PreferenceKey.BOOLEAN_IS_INSTALLED_SAMSUNG, state)
                .commit()
    }

    /**
     * 三星ブラウザ検知結果の取得
     *
     * @param context コンテキスト
     * @return 三星ブラウザ検知結果
     */
    @JvmStatic
    fun getIsInstalledSamsungBrowser(context: Context): Boolean {
        return context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.BOOLEAN_IS_INSTALLED_SAMSUNG, false)
    }

    /**
     * Yahooブラウザ検知結果の取得
     *
     * @param context コンテキスト
     * @return Yahooブラウザ検知結果
     */
    @JvmStatic
    fun isInstalledYahooBrowser(context: Context): Boolean {
        // Goes through the guarded helper, so an unset or unreadable value gives false.
        return getBoolean(context, PreferenceKey.BOOLEAN_IS_INSTALLED_YAHOO, false)
    }

    /**
     * Yahooブラウザ検知結果の設定
     *
     * @param context コンテキスト
     * @param value Yahooブラウザ検知結果
     * @return 保存結果
     */
    @JvmStatic
    fun setIsInstalledYahooBrowser(context: Context, value: Boolean): Boolean {
        return setBoolean(context, PreferenceKey.BOOLEAN_IS_INSTALLED_YAHOO, value)
    }

    fun getlastShowToastTime(context: Context): Long {
        // Returns 0 when the time was never saved or cannot be read.
        return getLong(context, PreferenceKey.LONG_LAST_SHOW_TOAST_TIME, 0)
    }

    fun setLastShowToastTime(context: Context, value: Long): Boolean {
        return setLong(context, PreferenceKey.LONG_LAST_SHOW_TOAST_TIME, value)
    }

    fun getPackageConfigJson(context: Context): String? {
        // Falls back to an empty string rather than null when the key is unset or unreadable.
        return getString(context, PreferenceKey.STR_PACKAGE_CONFIG_JSON, "")
    }

    /**
     * Int値設定
     *
     * @param context コンテキスト
     * @param key キー
     * @param value 値
     * @return 保存結果
     */
    private fun setInt(context: Context, key: String, value: Int): Boolean {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            val ed: SharedPreferences.Editor = prefs.edit()
            ed.putInt(key, value)
            return ed.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Int値参照
     *
     * @param context コンテキスト
     * @param key キー
     * @param default_value デフォルト値
     * @return 値
     */
    private fun getInt(context: Context, key: String, default_value: Int): Int {
        try {
            val prefs = context.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
            return prefs.getInt(key, default_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default_value
    }

    /**
     * 更新リトライ回数の取得
     *
     * @param context コンテキスト
     * @return 更新リトライ回数
     */
    private fun retryUpdate(context: Context): Int {
        // Returns 0 when no retry has been recorded.
        return getInt(context, PreferenceKey.INT_RETRY_UPDATE, 0)
    }

    /**
     * 更新リトライ回数の設定
     *
     * @param context コンテキスト
     * @param value 更新リトライ回数
     * @return 保存結果
     */
    private fun setRetryUpdate(context: Context, value: Int): Boolean {
        return setInt(context, PreferenceKey.INT_RETRY_UPDATE, value)
    }

    /**
     * 更新リトライ回数のリセット
     *
     * @param context コンテキスト
     */
    @JvmStatic
    fun resetRetryUpdate(context: Context): Boolean {
        // Returns the commit result, false if the write failed or threw.
        return setRetryUpdate(context, 0)
    }

    /**
     * 次回の更新リトライ回数の取得
     *
     * @param context コンテキスト
     * @param max 最大リトライ回数
     */
    @JvmStatic
    fun getNextRetryUpdate(context: Context, max: Int): Int {
        // Increments and stores only while count <= max. With max 3, successive calls return 1, 2,
        // 3, 4, then keep returning 4 without writing. The returned value can therefore reach max
        // + 1.
        var count = retryUpdate(context)
        if (count <= max) {
            count++
            setRetryUpdate(context, count)
        }
        return count
    }

    /**
     * アプリ制御設定取得
     *
     * @param context コンテキスト
     */
    @JvmStatic
    fun getAppControl(context: Context): AppControlResponse? {
        // Returns null immediately when no control data was ever stored.
        val app_control = getString(context, PreferenceKey.APP_CONTROL, null) ?: return null
        try {
            return AppControlResponse()
                    .also {
                        // The JSONArray constructor throws JSONException on malformed text; the
                        // catch below turns that into a null result.
                        it.AppControl = JSONArray(app_control)
                        // Stays null unless a positive time was stored under NEXT_QUERY_TIME.
                        it.NextQueryTime = getDateFromLong(context, PreferenceKey.NEXT_QUERY_TIME, null)
                    }
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    fun setAppControl(context: Context, app: AppControlResponse) {
        // Each field is written only when non-null, so a null field keeps the previously stored
        // value. The two commits are separate, so one can succeed while the other fails, and
        // neither result is checked.
        app.NextQueryTime?.let {
            setLong(context, PreferenceKey.NEXT_QUERY_TIME, it.time)
        }
        app.AppControl?.let {
            setString(context, PreferenceKey.APP_CONTROL, it.toString())
        }
    }

    @JvmStatic
    fun scheduleRetryCount(context: Context): Int {
        // Returns 0 when unset or unreadable.
        return getInt(context, PreferenceKey.SCHEDULE_RETRY_COUNT, 0)
    }

    fun setScheduleRetryCount(context: Context, retryCount: Int) {
        // The commit result from setInt is discarded.
        setInt(context, PreferenceKey.SCHEDULE_RETRY_COUNT, retryCount)
    }
}
