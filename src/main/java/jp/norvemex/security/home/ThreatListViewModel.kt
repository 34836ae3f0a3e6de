package jp.norvemex.security.home

import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import jp.norvemex.room.ScanLog
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.wifi.repository.WifiCheckHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class ThreatListViewModel @Inject constructor(val repository: ScanRepository, val helper: WifiCheckHelper, private val virus: VirusScanRepository) : ViewModel() {

    val mThreatDataCount = MutableLiveData<Int>()

    val mScanLogs: LiveData<List<ScanLog>> = repository.fetchUnreadWifiAndVirusThreatLogs()

    val mLatestData: LiveData<WifiScanLog?> = helper.getScanDateLatest()

    private val mIsWifiConnecting = MutableLiveData<Boolean>()

    /**
     * Warning states are read once before the loop, so every entry of one call sees the same
     * flags. Returns an empty list while mScanLogs has no value yet. Types other than 1 and 2 are
     * dropped, and a null scanTime throws.
     */
    fun getThreatDataList(): List<ThreatData> {
        val mThreatDataList = ArrayList<ThreatData>()
        val isWifiWarningState = isWifiStateWarning()
        val isVirusWarningState = isVirusStateWarning()
        mScanLogs.value?.forEach {
            when (it.type) {
                1 -> {
                    if (isVirusWarningState) mThreatDataList.add(ThreatData(it.type, "ウイルススキャンで脅威が検出されました", it.scanTime!!, it))
                }
                2 -> {
                    if (isWifiWarningState) mThreatDataList.add(ThreatData(it.type, "接続したWi-Fiで脅威が検出されました", it.scanTime!!, it))
                }
            }
        }

        return mThreatDataList
    }


    private fun isWifiStateWarning(): Boolean {
        if (!helper.isWifiEnable()) return false
        if (!helper.isEnabled()) return false
        // Stays false until setIsWifiConnecting has run at least once.
        if (mIsWifiConnecting.value == null || !mIsWifiConnecting.value!!) return false
        if (mLatestData.value == null || mLatestData.value!!.riskLevel == null) return false
        return true
    }

    fun setIsWifiConnecting(cm: ConnectivityManager) {
        val capabilities = cm
            .getNetworkCapabilities(cm.activeNetwork)
        // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular counts as Wi-Fi.
        // No active network gives null capabilities and false.
        when {
            capabilities == null -> mIsWifiConnecting.value = false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> mIsWifiConnecting.value = true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mIsWifiConnecting.value = false
            else -> mIsWifiConnecting.value = false
        }
    }

    private fun isVirusStateWarning(): Boolean {
        val virusScanEnable = isVirusScanEnabled()
        if (!virusScanEnable) return false
        // Blocks the calling thread until the count query on IO returns. The query is skipped when
        // scanning is disabled.
        return runBlocking {
            withContext(Dispatchers.IO) {
                virus.countThreatVirusScan()
            }
        } > 0
    }

    private fun isVirusScanEnabled(): Boolean = runBlocking {
        virus.isVirusScanEnabled()
    }
}
