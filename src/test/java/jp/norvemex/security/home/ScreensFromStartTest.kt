package jp.norvemex.security.home

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingStandIn
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.Threat
import com.zenrivio.sdk.vsm.content.ScanApplication
import com.zenrivio.sdk.vsm.content.ScanPath
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Screens reached from the launcher behind the licence: the EULA agreed, an authorized in-app licence saved and
 * the subscription bought (the carrier stand-in refuses the line), every permission the app asks for granted, the
 * permission wizard's all-files access and accessibility service on.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the app's singletons that other test classes set up don't stand in its start, nor its in theirs.
@Config(instrumentedPackages = ["stubs.servers.sbauth"])
class ScreensFromStartTest {

    companion object {
        private lateinit var servers: StartServers

        @BeforeClass @JvmStatic
        fun startServers() {
            servers = StartServers()
        }

        @AfterClass @JvmStatic
        fun stopServers() = servers.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The state that a granted licence and a finished permission wizard leave. */
    @Before
    fun grant() {
        behindTheLicence(app)
        afterThePermissionWizard(app)
    }

    @After
    fun reset() = BillingStandIn.resetForTest()

    private fun idle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        Thread.sleep(ms)
        looper.idleFor(Duration.ofMillis(ms))
        looper.idle()
    }

    /** The launcher activity, then each activity that the shown one starts, until the home screen. */
    private fun startHome(): AppCompatActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(launch)
        for (i in 0 until 30) {
            if (activity is HomeActivity) break
            idle(1000)
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: continue
            activity = start(next)
        }
        assertTrue("home screen reached, not ${activity.javaClass.name}", activity is HomeActivity)
        idle(500)
        return activity as AppCompatActivity
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun destination(activity: AppCompatActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .navController.currentDestination!!.id

    /** The shown views of root with the given id. */
    private fun shown(root: View, id: Int): List<View> {
        if (!root.isShown) return emptyList()
        val own = if (root.id == id) listOf(root) else emptyList()
        return own + if (root is ViewGroup) (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) } else emptyList()
    }

    /** Taps the row of list whose text view textId reads text. */
    private fun tapRow(list: RecyclerView, textId: Int, text: String) {
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(textId).text.toString() == text }
        row.findViewById<View>(R.id.rootLayout).performClick()
        idle(300)
    }

    @Test
    fun threatListShowsTheTwoRecordedThreats() {
        // an installed app and a stored file, each recorded as the virus check records a threat
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.threat"
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.threat" }
        })
        val file = File(app.filesDir, "threat.apk").apply { writeText("threat") }
        val result = object : ScanResult {
            override fun getCategory() = ScanResult.CATEGORY_THREAT
            override fun getMeta(key: String?) = null
            override fun getThreat() = object : Threat {
                override fun getName() = "Threat"
                override fun getType() = Threat.TYPE_VIRUS
                override fun getRiskLevel() = Threat.RISK_HIGH
                override fun getVariant() = "v"
            }
        }
        runBlocking {
            VirusScanRepositoryImpl(app).insertAppScanLog(ScanRepositoryImpl(app), ScanApplication("com.example.threat"), result)
            VirusScanRepositoryImpl(app).insertFileScanLog(ScanRepositoryImpl(app), ScanPath(file.path), result)
        }
        val home = startHome()
        // the home screen shows the threat banner; the user taps it
        shown(home.window.decorView, R.id.layoutAlert).single().performClick()
        idle(500)
        assertEquals(R.id.threatListFragment, destination(home))
        val list = shown(home.window.decorView, R.id.viewList).single() as RecyclerView
        val types = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textType).text.toString() }
        assertEquals(listOf("ウイルスチェック", "ウイルスチェック"), types)
    }

    @Test
    fun versionScreenShowsTheAppsVersionAndLeadsToTheLicences() {
        val home = startHome()
        tapRow(home.findViewById(R.id.task_list_view_inside_nav), R.id.textTitle, app.getString(R.string.version_info))
        val version = shown(home.window.decorView, R.id.textVersion).single() as TextView
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, version.text.toString())
        val menu = shown(home.window.decorView, R.id.menuList).single() as RecyclerView
        tapRow(menu, R.id.textTitle, app.getString(R.string.app_info_license))
        val licences = (shown(home.window.decorView, R.id.textLicense).single() as TextView).text.toString()
        assertTrue(licences, licences.contains("Apache License 2.0"))
    }

    @Test
    fun spamMessageTopOpensItsSettings() {
        val home = startHome()
        tapRow(shown(home.window.decorView, R.id.menuList).single() as RecyclerView, R.id.textTitle, app.getString(R.string.home_menu_spam_message))
        assertEquals(R.id.spamMessageTopFragment, destination(home))
        shown(home.window.decorView, R.id.layoutSettings).single().performClick()
        idle(300)
        assertEquals(R.id.spamMessageSettingFragment, destination(home))
    }
}
