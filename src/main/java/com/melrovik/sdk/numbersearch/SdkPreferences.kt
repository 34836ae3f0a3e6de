/*
 * Declares persisted SDK state: timestamps, the blacklist revision, feature flags, a read-only API
 * key and an access-token setter.
 */
package com.melrovik.sdk.numbersearch

internal interface SdkPreferences {

    var installTimeMillis: Long

    var enabled: Boolean

    var notificationEnabled: Boolean

    var revision: Int

    var nextUpdateTimeMillis: Long

    var migrated: Boolean

    var serverGivenTimeMillis: Long

    var lastTokenTimeMillis: Long

    var lastCheckTimeMillis: Long

    /**
     * BlackListUpdater stamps this before each download and throttles later calls against it.
     */
    var syncTimeMillis: Long

    var lastUpdatedTimeMillis: Long

    val apiKey: String

    fun setAccessToken(accessToken: String?)
}
