package jp.norvemex.security.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.StatusTypes
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.servers.csp.CspCloudServer
import stubs.servers.sbauth.CarrierAuthServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {
    companion object {
        private lateinit var cloud: CspCloudServer
        private lateinit var carrier: CarrierAuthServer

        @BeforeClass @JvmStatic
        fun startServers() {
            cloud = CspCloudServer().start()
            System.setProperty("com.zenrivio.csp.discovery", cloud.discoveryUrl())
            carrier = CarrierAuthServer().start()
            System.setProperty("jp.co.garleren.sbauthcontrol.apiBaseUrl", carrier.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            System.clearProperty("com.zenrivio.csp.discovery")
            System.clearProperty("jp.co.garleren.sbauthcontrol.apiBaseUrl")
            cloud.stop()
            carrier.stop()
        }
    }

    private fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (ms > 0) { Thread.sleep(ms); looper.idleFor(java.time.Duration.ofMillis(ms)); looper.idle() }
    }

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, Intent(launch)).setup().get()
        for (i in 0 until 12) {
            idle(1000)
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: continue
            println("-> ${next.component?.className}")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        return activity
    }

    @Test
    fun explore() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { DataStoreRepositoryImpl(app).putBoolean("eula_agree", true) }
        LicenseInfo.initSimple(app, LicenseTypes.inapp, StatusTypes.authorized, PaymentTypes.contract).saveToPref(app)
        Thread.sleep(500)
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.android.vending"; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.android.vending" } })
        BillingStandIn.setPurchasesForTest(listOf(Purchase("""{"productId":"securityone_ma_440","purchaseState":0,"acknowledged":true,"purchaseToken":"t1"}""", "")))
        val perms = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*perms!!)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val a = launch()
        println("Screen of ${a.javaClass.name}")
        printViews(a.window.decorView, "  ")
        writePng(a.window.decorView, File("target/explore.png"))
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val line = StringBuilder(indent).append(id ?: "-").append(' ').append(view.javaClass.simpleName).append(" h=").append(view.height)
        if (view is TextView && view.text.isNotEmpty()) line.append(" \"").append(view.text).append('"')
        if (view is Checkable) line.append(" checked=").append(view.isChecked)
        println(line)
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun writePng(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
