/*
 * Keeps every setting in plain in-memory fields, so nothing outlives the instance. Setters store
 * without checks, and useStartTime is not write-once here. isSuccessUpdateUserStatusOnServer
 * starts as true, whereas the persisted source defaults it to false.
 */
package com.melrovik.sdk.msgfilter.repository.sdkpref

import com.melrovik.sdk.msgfilter.AccessKey

class StubSdkPrefDataSource : SdkPrefRepository {
  override var apiKey: String? = null
  override var useStartTime: Long = 0L
  override var userApiUrl: String? = null
  override var userRegisterKey: String? = null
  override var msgFilterApiUrl: String? = null
  override var checkMessageProtocol: AccessKey.CheckMessageProtocol =
        AccessKey.CheckMessageProtocol.Encryption
  override var appVersion: String? = null
  override var activeOfMessageFilter: Boolean = false
  override var debugFlag: Boolean = false
  override var isSuccessUpdateUserStatusOnServer: Boolean = true
}
