/*
 * Keeps the last Wi-Fi scan's SSID, BSSID and time, plus an on/off flag, in a DataStoreRepository
 * under fixed keys. Each getter and setter wraps the repository call in runBlocking, so it blocks
 * the calling thread until the read or write returns.
 */
package jp.norvemex.datastore.wificheck

import jp.norvemex.datastore.DataStoreRepository
import kotlinx.coroutines.runBlocking

class WifiScanData(private val repository: DataStoreRepository) {
    fun getSSID(): String? =
        runBlocking { repository.getString("wifiscan_last_ssid") }
    fun setSSID(ssid: String): Unit =
        runBlocking { repository.putString("wifiscan_last_ssid", ssid) }

    fun getBSSID(): String? =
            runBlocking { repository.getString("wifiscan_last_bssid") }
    /**
     * The parameter is named ssid, but its value is stored under the BSSID key.
     */
    fun setBSSID(ssid: String): Unit =
            runBlocking { repository.putString("wifiscan_last_bssid", ssid) }

    /**
     * If getBoolean returns null, for example before enabled has ever been called, scanning counts
     * as enabled.
     */
    fun isEnabled(): Boolean =
        runBlocking { repository.getBoolean("wifiscan_is_enabled") ?: true }
    fun enabled(isEnabled: Boolean): Unit =
        runBlocking { repository.putBoolean("wifiscan_is_enabled", isEnabled) }

    @Throws(InterruptedException::class)
    fun getScanLastDate(): Long? =
        runBlocking { repository.getLong("wifiscan_last_date") }
    fun setScanLastDate(date: Long): Unit =
        runBlocking { repository.putLong("wifiscan_last_date", date) }
}
