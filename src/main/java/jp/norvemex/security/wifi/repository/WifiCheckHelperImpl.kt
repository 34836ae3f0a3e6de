/*
 * Connects the Wi-Fi check screens to three sources: the platform WifiManager, a preference store
 * read through WifiScanData, and the Room DAOs from ScanDatabase. Scan history is read as LiveData
 * straight from the DAO. Inserts and updates of WifiScanLog block the caller while the work runs
 * on the IO dispatcher, but insertScanLog and deleteLogs suspend instead. Changing the enabled
 * flag stores it first and then starts or stops the foreground scan service.
 */
package jp.norvemex.security.wifi.repository

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

import androidx.lifecycle.LiveData

import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.wifi.WifiSecurityManager

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.wificheck.WifiScanData
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.ScanLogDao
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.room.wifi.WifiScanLogDao
import jp.norvemex.security.R
import jp.norvemex.security.wifi.WifiScanService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WifiCheckHelperImpl @Inject constructor(
    private val context: Context
) : WifiCheckHelper {

    /**
     * Each accessor below wraps this repository in a new WifiScanData rather than keeping one
     * instance.
     */
    val dataRepository: DataStoreRepository = DataStoreRepositoryImpl(context)

    val wifiScanDao: WifiScanLogDao
    val scanDao: ScanLogDao

    /**
     * Both DAOs come from the same database instance, which is opened once when the helper is
     * constructed.
     */
    init {
        val mDb = ScanDatabase.getDatabase(context)
        wifiScanDao = mDb.wifiScanLogDao()
        scanDao = mDb.scanLogDao()
    }

    override fun getScanDateLatest() : LiveData<WifiScanLog?> {
        return wifiScanDao.getLatest()
    }

    override fun getAllLogs() : LiveData<List<WifiScanLog>> {
        return wifiScanDao.getAllThreatLog()
    }

    override fun isWifiEnable() : Boolean {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    override suspend fun getSSID() : String? {
        return WifiScanData(dataRepository).getSSID()
    }

    override suspend fun getBSSID() : String? {
        return WifiScanData(dataRepository).getBSSID()
    }

    override fun getIPAddress(): String? {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifiManager.connectionInfo.ipAddress
        // The address int holds the lowest octet in its lowest byte
        return (0..3).map { ip shr 8 * it and 0xFF }.joinToString(".")
    }

    /**
     * runBlocking holds the calling thread until the DAO returns the new row ids, so non-coroutine
     * callers get the result directly.
     */
    override fun insert(log : WifiScanLog): List<Long> {
        var rowIds: List<Long> = listOf()
        runBlocking {
            rowIds = withContext(Dispatchers.IO) {
                return@withContext wifiScanDao.insert(log)
            }
        }
        return rowIds
    }

    /**
     * This version suspends instead of blocking, so it must be called from a coroutine.
     */
    override suspend fun insertScanLog(log: ScanLog) {
        withContext(Dispatchers.IO) {
            scanDao.insert(log)
        }
    }

    override fun update(log : WifiScanLog) {
        runBlocking {
            withContext(Dispatchers.IO) {
                wifiScanDao.update(log)
            }
        }
    }

    /**
     * There is no dispatcher switch here, so the DAO call runs in the caller's coroutine context.
     */
    override suspend fun deleteLogs(to: Long) {
        wifiScanDao.deleteLogs(to)
    }

    override fun getDisableErrorMessage(): String {
        return context.getString(R.string.ssid_disable_wifi_error)
    }

    override fun isEnabled(): Boolean {
        return WifiScanData(dataRepository).isEnabled()
    }

    /**
     * The flag is persisted before the service is started or stopped, so readers of isEnabled
     * already see the new value.
     */
    override fun enabled(isEnabled: Boolean) {
        WifiScanData(dataRepository).enabled(isEnabled)
        if (isEnabled) {
            val intent = Intent(context, WifiScanService::class.java)
            context.startForegroundService(intent)
        } else {
            WifiScanService.stopService(context)
        }
    }

    /**
     * The stored value is epoch milliseconds, formatted with the year, month and day markers in
     * the pattern. An empty string means no scan has been recorded.
     */
    @Throws(InterruptedException::class)
    override fun getScanLastDate() : String {
        val value = WifiScanData(dataRepository).getScanLastDate()
        if (value != null) {
            val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            return sdf.format(Date(value))
        } else {
            return ""
        }
    }

    /**
     * Real-time scanning is turned off only when both the hub and the Wi-Fi product are present,
     * but the service is stopped in every case.
     */
    override fun forceStop() {
        val sdkHub = SdkManagementHub.getInstance(context)

        if (sdkHub != null) {
            val wifiSecurityManager = sdkHub.getPointProduct(POINTPRODUCTS.WIFI_PROTECT) as WifiSecurityManager?
            if (wifiSecurityManager !== null) {
                wifiSecurityManager.disableRealTimeScan()
            }
        }
        WifiScanService.stopService(context)
    }


}
