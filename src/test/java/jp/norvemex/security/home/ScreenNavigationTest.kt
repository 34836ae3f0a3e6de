package jp.norvemex.security.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingStandIn
import com.melrovik.sdk.numbersearch.AccessKey
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse
import jp.norvemex.room.virusscan.TYPE_APP
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.R
import jp.norvemex.security.accessibility.service.AppAccessibilityService
import jp.norvemex.security.home.notice.NotifyItem
import jp.norvemex.security.home.report.Report
import jp.norvemex.security.home.report.ReportAdapter
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import jp.norvemex.security.permission.PermissionActivity
import jp.norvemex.security.permission.settings.PermissionSettingsActivity
import jp.norvemex.security.sagiwall.DetectionAlertActivity
import jp.norvemex.security.sagiwall.SagiwallAlertObserver
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spammessage.ui.SpamMessageHistoryActivity
import jp.norvemex.security.virus.main.VirusScanThreatActivity
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.numbersearch.NumberSearchServer
import java.util.Locale

/**
 * Behind the licence, each screen opens from the intent the app makes, and the home screen's menus reach each feature.
 * The app keeps process-wide singletons (the licence hub with its carrier client, the scan SDK's framework) that the
 * first test of a sandbox creates. A sandbox of its own (an instrumentation setting that names a package with no
 * classes) lets this test create them with the stand-ins set, and keeps them out of the other tests' sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.norvemex.security.home.sandbox"])
class ScreenNavigationTest {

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
        idle()
    }

    @After
    fun resetBilling() = BillingStandIn.resetForTest()

    private fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The screen that the activity's nav host shows: its destination's fragment, with a view. */
    private fun shown(activity: FragmentActivity, hostId: Int): String {
        val host = activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment
        assertNotNull("no screen in ${activity.javaClass.simpleName}", fragment?.view)
        return fragment!!.javaClass.simpleName
    }

    /** Scrolls the list row by row, as a user does, until the row that shows [text] is laid out, and taps it. */
    private fun clickRow(list: RecyclerView, text: String) {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) } ?: continue
            row.performClick()
            idle()
            return
        }
        fail("no row '$text'")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeOpensOnItsDashboardAndItsMenusReachEachScreen() {
        // This month's scan log as the virus scan records it: one clean check and two threats, each pointing at its threat row.
        val virus = VirusScanRepositoryImpl(app)
        val scans = ScanRepositoryImpl(app)
        runBlocking(Dispatchers.IO) {
            virus.insertCleanLog(scans)
            for (pkg in listOf("com.example.a", "com.example.b")) virus.insert(VirusScanLog(0, TYPE_APP, pkg, null, "Threat", 3, 1, "v",
                System.currentTimeMillis(), true, false, "Threat", "1.0")).forEach { virus.insertRiskyLog(scans, it) }
        }
        val home = start(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        val nav = Navigation.findNavController(home, R.id.nav_host_fragment_content_main)
        val host = R.id.nav_host_fragment_content_main
        assertEquals("HomeFragment", shown(home, host))
        // Each dashboard row reads its title, then its count and unit.
        val rows = listOf(R.id.textScanNumTitle, R.id.textFindThreatTitle).map { home.findViewById<View>(it).parent as View }
        val end = System.currentTimeMillis() + 10_000
        while (rows.any { "0" in texts(it) } && System.currentTimeMillis() < end) idle()
        assertEquals(listOf("チェック回数", "3", "回"), texts(rows[0]))
        assertEquals(listOf("今月の脅威の検出数", "2", "件"), texts(rows[1]))
        ViewModelProvider(home)[HomeViewModel::class.java].run { assertEquals(listOf(3L, 2L), listOf(countScanAll.value, countThreatAll.value)) }

        val menu = mapOf(
            R.string.home_menu_virus_scan to "VirusScanMainFragment", R.string.home_menu_sagiwall to "SagiwallFragment",
            R.string.home_menu_wificheck to "WifiCheckMainFragment", R.string.home_menu_spam_call to "SpamCallTopFragment",
            R.string.home_menu_spam_message to "SpamMessageTopFragment"
        )
        for ((title, screen) in menu) {
            clickRow(home.findViewById(R.id.menuList), app.getString(title))
            assertEquals(screen, shown(home, host))
            nav.popBackStack(R.id.nav_menu_home, false); idle()
        }

        val drawer = mapOf(
            R.string.faq to "FAQFragment", R.string.termsOfService to "TermsOfServiceFragment",
            R.string.privacy_policy to "PrivacyPolicyFragment", R.string.specified_commercial_transaction to "CommecialTransactionFragment",
            R.string.howtoUseTheApp to "HowtoUseAppFragment", R.string.version_info to "AppInfoFragment"
        )
        for ((title, screen) in drawer) {
            clickRow(home.findViewById(R.id.task_list_view_inside_nav), app.getString(title))
            assertEquals(screen, shown(home, host))
            nav.popBackStack(R.id.nav_menu_home, false); idle()
        }

        for ((tab, screen) in listOf(R.id.nav_menu_news to "NewsListFragment", R.id.nav_menu_report to "ReportFragment", R.id.nav_home to "HomeFragment")) {
            home.findViewById<View>(tab).performClick(); idle()
            assertEquals(screen, shown(home, host))
        }
    }

    @Test
    fun aReportCardBoundToAnotherMonthShowsOnlyThatMonthsCounts() {
        val months = listOf(MutableLiveData(1L), MutableLiveData(2L))
        val adapter = ReportAdapter().apply { setItem(months.map { Report("", it, it, 0, 0) }) }
        val card = adapter.onCreateViewHolder(FrameLayout(start(FragmentActivity::class.java, Intent())), 0)
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 1)
        months[0].value = 5L
        assertEquals("2", card.itemView.findViewById<TextView>(R.id.textThreatCount).text.toString())
    }

    @Test
    fun theOtherActivitiesOpenFromTheIntentsTheAppMakes() {
        // The accessibility service opens the threat screens when a recorded, unresolved threat app comes to the front.
        VirusScanRepositoryImpl(app).insert(
            VirusScanLog(0, TYPE_APP, "com.example.threat", null, "Threat", 3, 1, "v", 1_700_000_000_000, true, false, "Threat", "1.0"))
        val service = Robolectric.setupService(AppAccessibilityService::class.java)
        for ((before, screen) in listOf("com.example.other" to "VirusScanThreatAppDetectFragment", "com.android.vending" to "VirusScanTreatDetailFragment")) {
            for (pkg in listOf(before, "com.example.threat")) service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })
            val threat = start(VirusScanThreatActivity::class.java, shadowOf(app).nextStartedActivity)
            assertEquals(screen, shown(threat, R.id.nav_host_fragment_content_main))
            // Back on the screen the activity opened on closes it.
            threat.onBackPressedDispatcher.onBackPressed(); idle()
            assertTrue(threat.isFinishing)
        }

        SagiwallAlertObserver().alert(app, "http://fraud.example/", UrlCheckResponse())
        val alert = start(DetectionAlertActivity::class.java, shadowOf(app).nextStartedActivity)
        assertEquals("DetectionAlertFragment", shown(alert, R.id.nav_host_fragment_content_detection_alert))

        val history = start(SpamMessageHistoryActivity::class.java, SpamMessageHistoryActivity.createHistory(app))
        assertEquals("SpamCallHistoryFragment", shown(history, R.id.nav_host_fragment_content_main))

        // The intent that NoticeActivity.createNoticeIntent builds carries the notice as "item".
        val notice = start(NoticeActivity::class.java, Intent(app, NoticeActivity::class.java)
            .putExtra("item", NotifyItem("title", "body", "2026年12月13日", true, "n1")))
        assertEquals("NoticeDetailFragment", shown(notice, R.id.nav_host_fragment_content_main))

        val settings = start(PermissionSettingsActivity::class.java, Intent(app, PermissionSettingsActivity::class.java))
        assertEquals("PermissionSettingsAdvanceExplanationFragment", shown(settings, R.id.nav_host_fragment_content_permission_settings))

        // With ANSWER_PHONE_CALLS missing, the wizard starts on its first step.
        shadowOf(app).denyPermissions(Manifest.permission.ANSWER_PHONE_CALLS)
        val wizard = start(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java))
        assertEquals("PermissionContactAddressFragment", shown(wizard, R.id.nav_host_fragment_content_permission))
    }

    @Test
    fun theCallHistorysDeleteMenuRemovesTheCheckedCalls() {
        val search = NumberSearchServer("adj", "sec").start()
        System.setProperty(TBLNumberSearchClient.API_URL_PROPERTY, search.baseUrl)
        TBLNumberSearchClient.create(app, "1.0.6", AccessKey(apiUrl = null, userRegisterKey = "register-key", applicationId = app.packageName, adjuster = "adj", secret = "sec"), false)
        TBLNumberSearchClient.activate()
        val calls = SpamCallRepositoryImpl(Dispatchers.IO, app)
        val numbers = listOf("0311112222", "0333334444", "0355556666")
        for ((n, number) in numbers.withIndex()) for (state in listOf(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)) {
            app.sendBroadcast(Intent("android.intent.action.PHONE_STATE").putExtra("state", state).putExtra("incoming_number", number))
            val end = System.currentTimeMillis() + 10_000
            while (runBlocking(Dispatchers.IO) { calls.countLog() } <= n && System.currentTimeMillis() < end) idle()
        }

        val home = start(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        clickRow(home.findViewById(R.id.menuList), app.getString(R.string.home_menu_spam_call))
        home.findViewById<View>(R.id.layoutCallHistory).performClick(); idle()
        shadowOf(home).clickMenuItem(R.id.selectMenuDelete); idle()
        assertEquals("SpamCallHistoryDisplayEditFragment", shown(home, R.id.nav_host_fragment_content_main))

        val list = home.findViewById<RecyclerView>(R.id.recyclerOutgoing)
        val title = { number: String -> PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) }
        val row = { l: RecyclerView, p: Int ->
            l.scrollToPosition(p)
            l.measure(View.MeasureSpec.makeMeasureSpec(l.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(l.height, View.MeasureSpec.EXACTLY))
            l.layout(l.left, l.top, l.right, l.bottom)
            l.findViewHolderForAdapterPosition(p)!!.itemView
        }
        val checks = { (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<CheckBox>(R.id.check).isChecked } }
        shadowOf(home).clickMenuItem(R.id.allSelect); idle()
        assertEquals(listOf(true, true, true), checks())
        shadowOf(home).clickMenuItem(R.id.allUnSelect); idle()
        assertEquals(listOf(false, false, false), checks())
        clickRow(list, title(numbers[0]))
        clickRow(list, title(numbers[1]))
        val bar = (shadowOf(home.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl).views.last()
        bar.findViewById<View>(R.id.buttonDeleteList).performClick(); idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (shown(home, R.id.nav_host_fragment_content_main) != "SpamCallHistoryFragment" && System.currentTimeMillis() < end) idle()
        val left = home.findViewById<RecyclerView>(R.id.recyclerOutgoing)
        while (left.adapter!!.itemCount != 1 && System.currentTimeMillis() < end) idle()
        assertEquals(1, left.adapter!!.itemCount)
        assertTrue(texts(row(left, 0)).contains(title(numbers[2])))

        TBLNumberSearchClient.destroy()
        System.clearProperty(TBLNumberSearchClient.API_URL_PROPERTY)
        search.stop()
    }
}
