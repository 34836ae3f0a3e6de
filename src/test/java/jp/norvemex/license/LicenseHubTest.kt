package jp.norvemex.license

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import jp.co.garleren.sbauthcontrol.SBAuthControlCore
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.StatusTypes
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.servers.sbauth.CarrierAuthServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseHubTest {

    companion object {
        private lateinit var server: CarrierAuthServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CarrierAuthServer().start()
            System.setProperty(SBAuthControlCore.ApiBaseUrlProperty, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(SBAuthControlCore.ApiBaseUrlProperty)
            server.stop()
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun resetBilling() {
        BillingStandIn.resetForTest()
    }

    private class Result(val authResult: AppAuthResult, val licenseType: LicenseTypes)

    private fun awaitResult(start: (AuthResultCallBack) -> Unit): Result {
        val latch = CountDownLatch(1)
        val received = AtomicReference<Result>()
        start(object : AuthResultCallBack {
            override fun onAuthResult(context: Context, authMode: AuthModeTypes, licenseType: LicenseTypes,
                                      authResult: AppAuthResult, lastLicenseInfo: LicenseInfo, licenseApply: Boolean) {
                received.set(Result(authResult, licenseType))
                latch.countDown()
            }
        })
        val deadline = System.currentTimeMillis() + 20_000
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "no licence result" }
        }
        return received.get()
    }

    private fun installPlayStore() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
    }

    private fun subscription(token: String, state: Int, acknowledged: Boolean) = Purchase(
        """{"productId":"sub","purchaseToken":"$token","purchaseState":$state,"acknowledged":$acknowledged,"productType":"subs"}""", "")

    @Test
    fun carrierAuthRefusedByServerLeavesLicenceUnauthorized() {
        val hub = LicenseHub.initialize(context)
        val before = server.requestCount()

        val result = awaitResult { hub.authenticateSB(context, AuthModeTypes.appLaunch, it, false) }

        assertTrue(server.requestCount() > before)
        assertEquals(LicenseTypes.carrier, result.licenseType)
        assertEquals(StatusTypes.unauthorized, result.authResult.statusType)
        assertFalse(result.authResult.isAuthorized)
        assertFalse(AppAuthManager.getInstance().getActiveLicenseInfo().isAuthorized())
    }

    @Test
    fun inAppWithoutPlayStoreReportsNotGooglePlay() {
        val hub = LicenseHub.initialize(context)

        val result = awaitResult { hub.authenticateInApp(context, AuthModeTypes.appLaunch, it) }

        assertEquals(StatusTypes.notGooglePlay, result.authResult.statusType)
    }

    @Test
    fun pendingOrFailedBillingDoesNotAuthorize() {
        installPlayStore()
        val hub = LicenseHub.initialize(context)
        BillingStandIn.setPurchasesForTest(listOf(subscription("pending-token", 4, false)))
        assertEquals(StatusTypes.unauthorized,
            awaitResult { hub.authenticateInApp(context, AuthModeTypes.appLaunch, it) }.authResult.statusType)

        BillingStandIn.setSetupResponseCodeForTest(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        assertFalse(awaitResult { hub.authenticateInApp(context, AuthModeTypes.appLaunch, it) }.authResult.isAuthorized)
    }

    @Test
    fun purchasedSubscriptionIsAcknowledgedAndAuthorized() {
        installPlayStore()
        val hub = LicenseHub.initialize(context)
        BillingStandIn.setPurchasesForTest(listOf(subscription("paid-token", 0, false)))

        val result = awaitResult { hub.authenticateInApp(context, AuthModeTypes.appLaunch, it) }

        assertEquals(StatusTypes.authorized, result.authResult.statusType)
        assertEquals(LicenseInfo.IN_APP_CONTENTSERVICE_ID_SMARTPHONE, result.authResult.licenseInfo?.contentsServiceId)
    }
}
