/*
 * Stores the SDK's settings in a private SharedPreferences file and exposes each one as a property
 * of SdkPrefRepository. Each getter reads the preferences directly and returns a default when no
 * value is stored: null, false, 0L or the string form of Encryption. Each setter first compares
 * the new value with what the getter returns and writes with apply() only when they differ. The
 * object caches nothing except the SharedPreferences handle.
 */
package com.melrovik.sdk.msgfilter.repository.sdkpref

import android.content.Context
import android.content.SharedPreferences
import com.melrovik.sdk.msgfilter.AccessKey

class SdkPrefDataSource(
  context: Context
) : SdkPrefRepository {

  override var checkMessageProtocol: AccessKey.CheckMessageProtocol
    get() {
      // When no value is stored, the default passed to fromString is Encryption.toString().
      // Whatever fromString returns for that string becomes the effective default.
      return AccessKey.CheckMessageProtocol.fromString(
        preferences.getString(CHECK_MESSAGE_PROTOCOL, AccessKey.CheckMessageProtocol.Encryption.toString())
      )
    }
    set(value) {
      // The comparison goes through the getter. Setting the default on a fresh store, such as
      // Encryption with no entry, therefore writes nothing.
      if (checkMessageProtocol == value) return
      preferences.edit().putString(CHECK_MESSAGE_PROTOCOL, value.toString()).apply()
    }

  override var apiKey: String?
    get() = preferences.getString(API_KEY, null)
    set(value) {
      // Setting null when no entry exists matches the getter's null, so no write happens. Setting
      // null over a stored key passes null to putString, which clears the entry.
      if (apiKey == value) return
      preferences.edit().putString(API_KEY, value).apply()
    }

  // Recorded only once; later writes are ignored once a start time exists.
  override var useStartTime: Long
    get() = preferences.getLong(USE_START_KEY, 0L)
    set(value) {
      // 0L is both the getter's default and the marker for "not yet recorded". With nothing
      // stored, setting 1700 writes it, and a later set of 1800 returns here. Setting 0L leaves
      // the value unrecorded.
      if (useStartTime != 0L) return
      preferences.edit().putLong(USE_START_KEY, value).apply()
    }

  override var userApiUrl: String?
    get() = preferences.getString(USER_API_URL, null)
    set(value) {
      if (userApiUrl == value) return
      preferences.edit().putString(USER_API_URL, value).apply()
    }

  override var userRegisterKey: String?
    get() = preferences.getString(USER_REGISTER_KEY, null)
    set(value) {
      if (userRegisterKey == value) return
      preferences.edit().putString(USER_REGISTER_KEY, value).apply()
    }

  override var msgFilterApiUrl: String?
    get() = preferences.getString(MSG_FILTER_URL, null)
    set(value) {
      if (msgFilterApiUrl == value) return
      preferences.edit().putString(MSG_FILTER_URL, value).apply()
    }

  override var appVersion: String?
    get() = preferences.getString(APP_VERSION, null)
    set(value) {
      if (appVersion == value) return
      preferences.edit().putString(APP_VERSION, value).apply()
    }

  /**
   * Boolean flags read as false when absent, so setting false on a fresh store writes nothing.
   */
  override var activeOfMessageFilter: Boolean
    get() = preferences.getBoolean(ACTIVE_OF_MESSAGE_FILTER, false)
    set(value) {
      if (activeOfMessageFilter == value) return
      preferences.edit().putBoolean(ACTIVE_OF_MESSAGE_FILTER, value).apply()
    }

  override var debugFlag: Boolean
    get() = preferences.getBoolean(DEBUG_FLAG, false)
    set(value) {
      if (debugFlag == value) return
      preferences.edit().putBoolean(DEBUG_FLAG, value).apply()
    }

  override var isSuccessUpdateUserStatusOnServer: Boolean
    get() = preferences.getBoolean(IS_SUCCESS_LAST_UPDATE_USER_STATUS_ON_SERVER, false)
    set(value) {
      if (isSuccessUpdateUserStatusOnServer == value) return
      preferences.edit().putBoolean(IS_SUCCESS_LAST_UPDATE_USER_STATUS_ON_SERVER, value).apply()
    }

  /**
   * This is declared after the properties, but only their accessors use it and they have no
   * backing fields. It is therefore initialized before any get or set can run.
   */
  private val preferences: SharedPreferences =
    context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

  companion object {
    // Changing this name or any key below reads a different entry. Values already stored on
    // devices would then read as their defaults.
    const val PREFERENCES_NAME = "com.melrovik.sdk.msgfilter.sdkpref"

    const val API_KEY = "api_key"
    const val USE_START_KEY = "use_start_time"
    const val USER_API_URL = "user_api_url"
    const val USER_REGISTER_KEY = "user_register_key"
    const val MSG_FILTER_URL = "msg_filter_api_url"
    const val APP_VERSION = "app_version"
    const val ACTIVE_OF_MESSAGE_FILTER = "active_of_message_filter"
    const val DEBUG_FLAG = "debug_flag"
    const val CHECK_MESSAGE_PROTOCOL = "check_message_protocol"
    const val IS_SUCCESS_LAST_UPDATE_USER_STATUS_ON_SERVER = "is_success_last_update_user_status_on_server"
  }
}
