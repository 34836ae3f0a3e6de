/*
 * Holds the API key lookup and a single shared API service for the whole process. init must run
 * first, because it sets the lateinit preferences that getApiKey reads and the base URL that is
 * used when the service is first built.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.http.v2.MelrovikApiService
import com.melrovik.sdk.numbersearch.type.NumberSearchError

import io.reactivex.Single

import java.util.UUID

internal object ServiceHolder {
    @Volatile
    private var service: MelrovikApiService? = null
        get() = field
            ?: synchronized(this) {
                // Double-checked lock: the volatile field is checked again under the lock, so only
                // one service is created, and later base URL changes do not rebuild it.
                field
                    ?: MelrovikApiService.create(baseUrl)
                        .apply { field = this }
            }

    @Volatile
    private var newKey: String? = null

    private lateinit var sdkPreferences: SdkPreferencesRepo

    private var baseUrl: String = ""
        set(value) {
            field = value
        }

    private val sessionId: String = UUID.randomUUID().toString()

    fun getApiKey(): Single<String> {
        return Single.just(sdkPreferences.apiKey ?: "").flatMap {
            if (it.isNotBlank()) {
                Single.just(it)
            } else {
                Single.just(newKey ?: throw NumberSearchError.UncreatedException())
            }
        }
    }

    fun init(sdkPreferences: SdkPreferencesRepo, baseUrl: String?) {
        this.sdkPreferences = sdkPreferences
        if (baseUrl != null) {
            this.baseUrl = baseUrl
        }
    }

    fun getApiService(): MelrovikApiService = service!!
}
