/*
 * Receives Wi-Fi reputation results from the scan SDK and records them on a background coroutine.
 * It saves the scanned access point in the data store, writes Wi-Fi and general scan log rows
 * through the view model, and posts a notification for risks not treated as clean. A clean outcome
 * writes one WifiScanLog and one ScanLog with the current time. Each risky entry writes a
 * WifiScanLog first, and the ids that insert returns are fed into the matching ScanLog rows.
 */
package jp.norvemex.security.wifi

import android.content.Context

import com.zenrivio.sdk.wifi.ScanObserver
import com.zenrivio.sdk.wifi.content.AccessPoint
import com.zenrivio.sdk.wifi.result.WifiReputation
import com.zenrivio.sdk.wifi.result.WifiRisk

import jp.norvemex.room.ScanLog
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.wificheck.WifiScanData
import jp.norvemex.security.R
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WiFiScanObserver(context: Context) : ScanObserver {
    val viewModel = WifiCheckMainViewModel(WifiCheckHelperImpl(context))

    /**
     * Set in init to the application context, so an Activity passed to the constructor is not kept
     * alive through this field.
     */
    lateinit var context: Context

    /**
     * Each onScanned call launches its own coroutine on the IO dispatcher, so database and
     * data-store work stays off the calling thread and separate results may finish in any order.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    init {
        this.context = context.applicationContext
    }

    override fun onStart() {
    }

    override fun onComplete() {
    }

    override fun onScanned(wifiReputation: WifiReputation) {
        scope.launch {
            if (wifiReputation == null) {
                insertCleanWifiSanLog()
                insertCleanScanLog()
                return@launch
            }

            val accessPoint = wifiReputation.getObject() as AccessPoint
            // The SSID, BSSID and scan time are saved for every non-null reputation, before any
            // logs are written and whatever the risks turn out to be.
            val dataStoreRepository = DataStoreRepositoryImpl(context)
            val wifiScanData = WifiScanData(dataStoreRepository)
            wifiScanData.setSSID(accessPoint.getSSID())
            wifiScanData.setBSSID(accessPoint.getBSSID())
            wifiScanData.setScanLastDate(System.currentTimeMillis())
            when (wifiReputation.getRisks().size) {
                0 -> { //CleanWifi insert
                    insertCleanWifiSanLog()
                    insertCleanScanLog()

                }
                else -> {
                    // Each risk is handled on its own: a reputation with one Open risk and one
                    // risk of any remaining type writes one clean pair plus one risk entry and one
                    // notification.
                    for (i in wifiReputation.getRisks().indices) {
                        val riskType = wifiReputation.getRisks().get(i).getRiskType().toInteger()
                        // Open, WEP and other risks are logged as clean
                        if ((riskType == WifiRisk.RiskType.OpenWifi.toInteger()) || (riskType == WifiRisk.RiskType.WepWifi.toInteger()) || (riskType == WifiRisk.RiskType.Others.toInteger())) {
                            insertCleanWifiSanLog()
                            insertCleanScanLog()
                        } else {
                            //UnsafeWifi insert
                            val listId = insertRiskWifiScanLog(wifiReputation.getRisks().get(i))
                            // One ScanLog is written per id returned by the insert, and each takes
                            // the risk's found time rather than the current time.
                            for (id in listId) {
                                insertRiskScanLog(id, wifiReputation.getRisks().get(i).getRiskFoundTime())
                            }

                            val notificationUtil = NotificationUtil()
                            val message =
                                context.getString(R.string.wifi_notification_high_risk_message)
                            notificationUtil.showUnsafeWifiNotification(context, message)
                        }
                    }
                }
            }
        }
    }

    fun insertCleanWifiSanLog() {
        val wifiLogItem = WifiScanLog(
            0, null, System.currentTimeMillis(), null, false
        )
        viewModel.insert(wifiLogItem)
    }

    fun insertRiskWifiScanLog(wifiRisk: WifiRisk): List<Long> {
        val wifiLogItem = WifiScanLog(
            0, wifiRisk.getRiskLevel().toInteger(), wifiRisk.getRiskFoundTime(),
            wifiRisk.getRiskType().toInteger(), true
        )
        return viewModel.insert(wifiLogItem)
    }

    fun insertCleanScanLog() {
        val scanLogItem = ScanLog(
            0, 2,
            0, System.currentTimeMillis(),
            null, null, null
        )
        viewModel.insertScan(scanLogItem)
    }

    fun insertRiskScanLog(id : Long, time: Long) {
        val scanLogItem = ScanLog(
            0, 2,
            1, time,
            null, id, null
        )
        viewModel.insertScan(scanLogItem)
    }
}
