package jp.norvemex.security.home

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.PowerManager
import android.view.accessibility.AccessibilityManager
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import jp.co.garleren.sbauthcontrol.SBAuthControlCore
import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.security.accessibility.service.AppAccessibilityService
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import stubs.servers.csp.CspCloudServer
import stubs.servers.sbauth.CarrierAuthServer

/** The stand-ins that the app's start talks to (cloud policy, carrier auth), pointed at by their settings. */
internal class StartServers {
    private val cloud = CspCloudServer().start()
    private val carrier = CarrierAuthServer().start()

    init {
        System.setProperty("com.zenrivio.csp.discovery", cloud.discoveryUrl())
        System.setProperty(SBAuthControlCore.ApiBaseUrlProperty, carrier.baseUrl())
    }

    fun stop() {
        System.clearProperty("com.zenrivio.csp.discovery")
        System.clearProperty(SBAuthControlCore.ApiBaseUrlProperty)
        cloud.stop()
        carrier.stop()
    }
}

/**
 * The state that a granted licence leaves: the EULA agreed, an authorized in-app licence saved and the subscription
 * bought through the billing stand-in (the licence checks run again as the home screen opens, and the carrier stand-in
 * refuses the line); every permission the app asks for granted. Tests call BillingStandIn.resetForTest after.
 */
internal fun behindTheLicence(app: Application) {
    runBlocking { DataStoreRepositoryImpl(app).putBoolean("eula_agree", true) }
    LicenseInfo.initSimple(app, LicenseTypes.inapp, StatusTypes.authorized, PaymentTypes.contract).saveToPref(app)
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.android.vending"
        applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
    })
    BillingStandIn.setPurchasesForTest(listOf(Purchase(
        """{"productId":"securityone_ma_440","purchaseState":0,"acknowledged":true,"purchaseToken":"t1"}""", "")))
    val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
    shadowOf(app).grantPermissions(*asked!!)
    ShadowEnvironment.addExternalDir("sdcard")
    ShadowSettings.setCanDrawOverlays(true)
    shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
}

/** The state that a finished permission wizard leaves: all-files access allowed, the app's accessibility service on. */
internal fun afterThePermissionWizard(app: Application) {
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    // The system connects the app's accessibility service once the user enables it.
    val info = AccessibilityServiceInfo().apply { componentName = ComponentName(app, AppAccessibilityService::class.java) }
    shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(listOf(info))
    SagiwallAccessibility.onServiceConnected(info)
}
