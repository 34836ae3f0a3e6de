/*
 * Keeps one lazily built MelrovikApiService for the user API. setUp must run first: it stores the
 * user API URL from preferences (blank when unset) and the version strings. getInstance reads
 * those lateinit fields and throws if setUp was skipped. The service is built once and then
 * reused, so a later setUp does not change its URL or User-Agent.
 */
package com.melrovik.sdk.msgfilter.http

import android.os.Build
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import java.util.UUID

internal object ApiClient {
    private val uuid: String = UUID.randomUUID().toString()
    @Volatile
    private var newKey: String? = null
    @Volatile
    private var apiService: MelrovikApiService? = null
    private lateinit var sdkPreferences: SdkPrefRepository
    private lateinit var baseUrl: String
    private lateinit var sdkVersion: String
    private lateinit var appVersion: String

    fun setUp(sdkPreferences: SdkPrefRepository, sdkVersion: String) {
        this.sdkPreferences = sdkPreferences
        this.baseUrl = sdkPreferences.userApiUrl ?: ""
        this.sdkVersion = sdkVersion
        this.appVersion = sdkPreferences.appVersion ?: "0.0"
    }

    /**
     * APIのURLが設定済みで、APIClientが利用可能かどうかを返します。
     */
    fun isAvailable(): Boolean {
        // A blank URL, left by a missing userApiUrl in setUp, counts as unavailable, the same as
        // when setUp has never run.
        return if (this::baseUrl.isInitialized && this.baseUrl != "") {
            true
        } else {
            false
        }
    }

    fun getInstance(): MelrovikApiService {
        val baseUrl = this.baseUrl
        val sdkVersion = this.sdkVersion
        val appVersion = this.appVersion

        // The second null check inside the lock stops two concurrent first calls from each
        // building a service.
        return apiService ?: synchronized(this) {
            apiService ?: MelrovikApiService.Companion.createService(baseUrl, this.buildUserAgent(
                sdkVersion,
                appVersion,
                Build.VERSION.RELEASE,
                Build.MODEL
            )).also {
                apiService = it
            }
        }
    }

    private fun buildUserAgent(
        sdkVersion: String,
        appVersion: String,
        releaseVersion: String,
        model: String
    ): String {
        return String.format("TBLMsgFilterSDKAnd/%s/App/%s/(Android:%s;%s)", sdkVersion, appVersion, releaseVersion, model)
    }
}
