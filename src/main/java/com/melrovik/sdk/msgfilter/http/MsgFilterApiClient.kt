/*
 * Keeps one lazily built MelrovikApiService for the message filter API, in the same way as
 * ApiClient does for the user API. setUp must run before getInstance. It stores msgFilterApiUrl
 * (blank when unset), the version strings and the check protocol, which is Encryption when none is
 * given. The first getInstance builds the service under a lock and caches it, so its URL and
 * User-Agent are fixed from then on.
 */
package com.melrovik.sdk.msgfilter.http

import android.os.Build
import com.melrovik.sdk.msgfilter.AccessKey.CheckMessageProtocol
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import java.util.UUID

internal object MsgFilterApiClient {
    private val uuid: String = UUID.randomUUID().toString()
    @Volatile
    private var newKey: String? = null
    @Volatile
    private var apiService: MelrovikApiService? = null
    private lateinit var sdkPreferences: SdkPrefRepository
    private lateinit var baseUrl: String
    private lateinit var sdkVersion: String
    private lateinit var appVersion: String
    private lateinit var checkMessageProtocol: CheckMessageProtocol

    fun setUp(sdkPreferences: SdkPrefRepository, sdkVersion: String, checkMessageProtocol: CheckMessageProtocol?) {
        this.sdkPreferences = sdkPreferences
        this.baseUrl = sdkPreferences.msgFilterApiUrl ?: ""
        this.sdkVersion = sdkVersion
        this.appVersion = sdkPreferences.appVersion ?: "0.0"
        this.checkMessageProtocol = checkMessageProtocol ?: CheckMessageProtocol.Encryption
    }

    fun getInstance(): MelrovikApiService {
        val baseUrl = this.baseUrl
        val sdkVersion = this.sdkVersion
        val appVersion = this.appVersion
        val checkMessageProtocol = this.checkMessageProtocol

        // The check is repeated inside the lock so that concurrent first calls build only one
        // service.
        return apiService ?: synchronized(this) {
            apiService ?: MelrovikApiService.Companion.createService(baseUrl, this.buildUserAgent(
                sdkVersion,
                appVersion,
                Build.VERSION.RELEASE,
                Build.MODEL,
                checkMessageProtocol
            )).also {
                this.apiService = it
            }
        }
    }

    private fun buildUserAgent(
        sdkVersion: String,
        appVersion: String,
        releaseVersion: String,
        model: String,
        checkMessageProtocol: CheckMessageProtocol
    ): String {
        // The protocol picks the User-Agent form. For example, sdk 1.2, app 3.0, Android 14 and
        // model M give TBLMsgFilterSDKAnd/1.2/App/3.0/(Android:14;M) for Encryption and
        // TPM/1.2:3.0(Android:14;M) for NotEncryption.
        return when (checkMessageProtocol){
            CheckMessageProtocol.Encryption -> String.format(
                "TBLMsgFilterSDKAnd/%s/App/%s/(Android:%s;%s)",
                sdkVersion,
                appVersion,
                releaseVersion,
                model
            )
            CheckMessageProtocol.NotEncryption -> String.format(
                "TPM/%s:%s(Android:%s;%s)",
                sdkVersion,
                appVersion,
                releaseVersion,
                model
            )
        }
    }
}
