package com.zenrivio.sdk.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.zenrivio.sdk.wifi.content.AccessPoint
import com.zenrivio.sdk.wifi.content.ScanObject
import com.zenrivio.sdk.wifi.content.WifiNetwork
import com.zenrivio.sdk.wifi.impl.result.WifiReputationImpl
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplArpSpoofing
import com.zenrivio.sdk.wifi.impl.WifiSecurityScanImpl
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplOpen
import com.zenrivio.sdk.wifi.impl.scanner.OpenWifiScanner
import com.zenrivio.sdk.wifi.impl.scanner.Scanner
import com.zenrivio.sdk.wifi.result.WifiReputation
import com.zenrivio.sdk.wifi.result.WifiRisk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenWifiScannerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun saveNetwork(ssid: String, keyMgmt: Int, wepKey: String? = null, current: Boolean = true) {
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        config.allowedKeyManagement.set(keyMgmt)
        config.wepKeys[0] = wepKey
        config.status = if (current) WifiConfiguration.Status.CURRENT else WifiConfiguration.Status.ENABLED
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).addNetwork(config)
    }

    /** Runs the scanner as a scan task does: scan() on the object, the result through its callback. */
    private fun scan(obj: ScanObject): WifiRisk? {
        val done = CountDownLatch(1)
        var found: WifiRisk? = null
        val scanner = OpenWifiScanner(app)
        scanner.setScanCB(object : Scanner.ScanCB {
            override fun scanning(scanner: Scanner, obj: ScanObject) {}
            override fun report(scanner: Scanner, obj: ScanObject) {}
            override fun finished(scanner: Scanner, obj: ScanObject, risk: WifiRisk?) {
                found = risk
                done.countDown()
            }
        })
        scanner.scan(obj)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return found
    }

    @Test
    fun scanOfTheOpenNetworkInUseReportsAnOpenWifiRisk() {
        saveNetwork("CafeFree", WifiConfiguration.KeyMgmt.NONE)
        // a phone with nothing in range answers an empty list, never null
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(emptyList())
        val manager: WifiSecurityManager = WifiSecurityScanImpl(app)
        val done = CountDownLatch(1)
        val reputations = mutableListOf<WifiReputation>()

        manager.scan(AccessPoint("\"CafeFree\"", "00:11:22:33:44:55"), null, object : ScanObserver {
            override fun onStart() {}
            override fun onScanned(reputation: WifiReputation) {
                reputations.add(reputation)
            }
            override fun onComplete() {
                done.countDown()
            }
        })

        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(1, reputations.size)
        val risk = reputations[0].risks.single()
        assertEquals(WifiRisk.RiskType.OpenWifi, risk.riskType)
        assertEquals(WifiRisk.RiskLevel.Low, risk.riskLevel)
    }

    @Test
    fun wepAndProtectedNetworks() {
        saveNetwork("OldRouter", WifiConfiguration.KeyMgmt.NONE, wepKey = "\"abcde\"")
        saveNetwork("HomeWpa2", WifiConfiguration.KeyMgmt.WPA_PSK)
        saveNetwork("SavedOpen", WifiConfiguration.KeyMgmt.NONE, current = false)

        assertEquals(WifiRisk.RiskType.WepWifi, scan(AccessPoint("\"OldRouter\"", "00:11:22:33:44:66"))!!.riskType)
        assertNull(scan(AccessPoint("\"HomeWpa2\"", "00:11:22:33:44:77")))
        // an open network that is saved but not the one in use is no risk now
        assertNull(scan(AccessPoint("\"SavedOpen\"", "00:11:22:33:44:88")))
    }

    @Test
    fun aScanWhoseStrategySkipsEveryObjectCompletes() {
        val manager: WifiSecurityManager = WifiSecurityScanImpl(app)
        val done = CountDownLatch(1)

        val task = manager.scan(AccessPoint("\"CafeFree\"", "00:11:22:33:44:55"), ScanStrategy { 0 }, object : ScanObserver {
            override fun onStart() {}
            override fun onScanned(reputation: WifiReputation) {}
            override fun onComplete() {
                done.countDown()
            }
        })

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(0, task.state.status)
    }

    @Test
    fun theOpenNetworkInUseIsNoRiskOfAnotherNetwork() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID("00:11:22:33:44:55")
        shadowOf(wifi).setConnectionInfo(info)
        val inUse = ScanResult()
        inUse.SSID = "CafeFree"
        inUse.BSSID = "00:11:22:33:44:55"
        inUse.capabilities = "[ESS]"
        shadowOf(wifi).setScanResults(listOf(inUse))

        assertNull(scan(WifiNetwork("\"OfficeNet\"")))
        assertEquals(WifiRisk.RiskType.OpenWifi, scan(WifiNetwork("\"CafeFree\""))!!.riskType)
    }

    @Test
    fun reputationPutsHigherRisksFirstAndDropsRepeats() {
        val ap = AccessPoint("\"CafeFree\"", "00:11:22:33:44:55")
        val reputation = WifiReputationImpl(ap)
        reputation.addRisk(WifiRiskImplOpen(app, 1L))
        reputation.addRisk(WifiRiskImplArpSpoofing(app, "66:77:88:99:aa:bb", "192.168.0.1", "CafeFree", "00:11:22:33:44:55", 2L))
        reputation.addRisk(WifiRiskImplOpen(app, 3L))

        val types = reputation.risks.map { it.riskType }
        assertEquals(listOf(WifiRisk.RiskType.ARPSpoofing, WifiRisk.RiskType.OpenWifi), types)
    }
}
