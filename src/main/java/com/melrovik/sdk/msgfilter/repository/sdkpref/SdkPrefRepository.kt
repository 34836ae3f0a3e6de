/*
 * Declares the SDK settings that callers can read and write. Callers can use the
 * SharedPreferences-backed source or the in-memory stub without changing the code that uses them.
 */
package com.melrovik.sdk.msgfilter.repository.sdkpref

import com.melrovik.sdk.msgfilter.AccessKey

interface SdkPrefRepository {
  var checkMessageProtocol: AccessKey.CheckMessageProtocol
  var apiKey: String?
  var useStartTime: Long
  var userApiUrl: String?
  var userRegisterKey: String?
  var msgFilterApiUrl: String?
  var appVersion: String?
  var activeOfMessageFilter: Boolean
  var debugFlag: Boolean
  var isSuccessUpdateUserStatusOnServer: Boolean
}
