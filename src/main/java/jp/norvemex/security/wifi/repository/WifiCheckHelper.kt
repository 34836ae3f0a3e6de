/*
 * Contract for the Wi-Fi check data layer. It covers scan-log storage and queries, current network
 * details and an enabled flag, and WifiModule binds it for injection.
 */
package jp.norvemex.security.wifi.repository

import androidx.lifecycle.LiveData

import jp.norvemex.room.ScanLog
import jp.norvemex.room.wifi.WifiScanLog

interface WifiCheckHelper {
    suspend fun insertScanLog(log: ScanLog)
    fun insert(log: WifiScanLog): List<Long>
    fun update(log: WifiScanLog)
    fun forceStop()
    suspend fun deleteLogs(to: Long)
    suspend fun getSSID(): String?
    suspend fun getBSSID(): String?
    fun getAllLogs(): LiveData<List<WifiScanLog>>
    fun getIPAddress(): String?
    fun isWifiEnable(): Boolean
    @Throws(InterruptedException::class)
    fun getScanLastDate(): String
    /**
     * The LiveData can emit null when there is no latest log to report.
     */
    fun getScanDateLatest(): LiveData<WifiScanLog?>
    fun getDisableErrorMessage(): String
    fun enabled(isEnabled: Boolean)
    fun isEnabled(): Boolean
}
