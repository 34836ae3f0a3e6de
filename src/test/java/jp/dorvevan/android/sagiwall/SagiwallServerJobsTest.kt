package jp.dorvevan.android.sagiwall

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import jp.co.garleren.sbauthcontrol.RetryConnectionTask
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdate
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdateReceiver
import jp.dorvevan.android.sagiwall.notice.AppNotice
import jp.dorvevan.android.sagiwall.notice.AppNoticeDef
import jp.dorvevan.android.sagiwall.notice.AppNoticeJobService
import jp.dorvevan.android.sagiwall.notice.AppNoticeNotification
import jp.dorvevan.android.sagiwall.notice.AppNoticeOverlayActivity
import jp.dorvevan.android.sagiwall.schedule.NextQueryTimeReceiver
import jp.dorvevan.android.sagiwall.urlcheck.ActivationLogInfo
import jp.dorvevan.android.sagiwall.urlcheck.AppLogConnect
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.license.LicenseHub
import jp.norvemex.room.ScanDatabase
import jp.norvemex.security.R
import jp.norvemex.security.sagiwall.detection.DetectionPatternUpdateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import stubs.servers.sagiwall.DetectionPatternServer
import stubs.servers.sagiwall.NoticeServer
import stubs.servers.urlcheck.AppControlServer
import stubs.servers.urlcheck.AppLogServer
import java.io.File

/**
 * The fraud-site library's jobs that talk to its servers, each started as the app starts it, with the service running.
 * It initializes the process-wide licence manager, so it runs in a sandbox of its own: instrumenting its
 * stand-ins' package (they hold no clock or platform call) gives it one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["stubs.servers.sagiwall"])
class SagiwallServerJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val patterns = DetectionPatternServer().start()
    private val control = AppControlServer("").start()
    private val notices = NoticeServer().start()
    private val logs = AppLogServer("").start()
    private val properties = mapOf(
        "patternBaseUrl" to patterns.baseUrl(), "appControlUrl" to control.url(),
        "noticeUrl" to notices.url(), "appLogBaseUrl" to logs.baseUrl(),
    )
    private val newPattern = "V\t20261201\nW\tgoogle.com\nP\tfake.bank\t1\tフィッシング詐欺サイト\t偽の銀行サイトです\t暗証番号を再入力\n"

    @Before
    fun startService() {
        properties.forEach { (name, url) -> System.setProperty("jp.dorvevan.android.sagiwall.$name", url) }
        // what the App Startup initializers do
        LicenseHub.initialize(app)
        Sagiwall.initialize(app)
        AppInitApp.initApp(app)
        runBlocking { DataStoreRepositoryImpl(app).putBoolean("eula_agree", true) }
        // on Wi-Fi (Robolectric's default network has no type name)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        Robolectric.buildService(SagiWallService::class.java).create()
        assertEquals("20260101", InspectionServiceImpl.sStrVersionSbd)
    }

    @After
    fun stop() {
        // the notice fetches the service starts finish before their server stops
        waitFor("the notice fetches") { RetryConnectionTask.threadPool.activeCount == 0 && RetryConnectionTask.threadPoolQueue.isEmpty() }
        properties.keys.forEach { System.clearProperty("jp.dorvevan.android.sagiwall.$it") }
        listOf(patterns::stop, control::stop, notices::stop, logs::stop).forEach { it() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun installedPattern() = File(app.filesDir, "sbaowd01.sbd").readText()

    @Test
    fun scheduledUpdateInstallsTheNewPatternFile() {
        runBlocking {
            DataStoreRepositoryImpl(app).putInt("sagiwall_update_time_Hour", 0)
            DataStoreRepositoryImpl(app).putInt("sagiwall_update_time_Minute", 0)
        }
        DetectionPatternUpdate.lastDateConfirmed = null
        patterns.publish(newPattern)

        app.sendBroadcast(Intent(app, DetectionPatternUpdateReceiver::class.java))

        waitFor("the new pattern version") { InspectionServiceImpl.sStrVersionSbd == "20261201" }
        assertEquals(newPattern, installedPattern())
    }

    @Test
    fun patternFileWhoseHashDoesNotMatchIsRefused() {
        val before = installedPattern()
        patterns.publish(newPattern, "a different file")

        app.sendBroadcast(Intent(app, DetectionPatternUpdateReceiver::class.java).putExtra("mode", "immediate"))

        val refused = app.getString(jp.norvemex.sagiwall.R.string.log_update_patternfile_error)
        waitFor("the refusal in the log") {
            runBlocking(Dispatchers.IO) { ScanDatabase.getDatabase(app).sagiwallDao().getAllLog() }.any { it.information == refused }
        }
        assertEquals(before, installedPattern())
        assertEquals("20260101", InspectionServiceImpl.sStrVersionSbd)
    }

    @Test
    fun manualUpdateFromTheScreenInstallsTheNewPatternFile() {
        patterns.publish(newPattern)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_KAI) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // the home graph, opened at its Sagiwall screen
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.nav_home).apply { setStartDestination(R.id.sagiwall) }
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.cardDatUpdate).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.btnUpdate).performClick()

        waitFor("the completion dialog") {
            activity.supportFragmentManager.fragments.any { it is DetectionPatternUpdateFragment.UpdateCompletedDialogFragment }
        }
        assertEquals(newPattern, installedPattern())
        assertEquals("20261201", InspectionServiceImpl.sStrVersionSbd)
    }

    @Test
    fun nextQueryTimeSyncAppliesTheControlsAndSchedulesTheNextQuery() {
        control.publish("urlcheck", "enabled", "x")
        control.publish("inapp-browser", "disabled", "2")
        control.setNextQueryMinutes(30)
        assertTrue(AppController.isAppFuncEnabled("inapp-browser"))

        app.sendBroadcast(Intent(app, NextQueryTimeReceiver::class.java))

        // the sync thread sets the controls first and schedules the next query after them
        fun nextQueryAlarm() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .singleOrNull { shadowOf(it.operation).savedIntent.component?.className == NextQueryTimeReceiver::class.java.name }
        waitFor("the synced controls and the next query's alarm") {
            AppController.appControlInfo?.getAppControlByFunc("urlcheck")?.Value == "x" &&
                nextQueryAlarm()?.triggerAtTime == AppController.appControlInfo?.NextQueryTime?.time
        }
        assertEquals(1, control.requests())
        assertFalse(AppController.isAppFuncEnabled("inapp-browser"))
        val next = AppController.appControlInfo!!.NextQueryTime!!.time
        assertTrue(next > System.currentTimeMillis() + 25 * 60_000)
    }

    @Test
    fun noticeUpdateJobShowsTheFetchedAlertAndLogsIt() {
        // as in a new process: nothing fetched, nothing shown yet
        AppControllerKt.isInitialized = false
        AppNotice._cache = null
        AppNoticeNotification.notificationIdMap.clear()
        notices.publish("n1", "メンテナンスのお知らせ", "3月5日 2:00〜4:00 に停止します", "https://example.org/maintenance")
        notices.publish("n2", "新しい検知パターン", null, null)
        val params = JobParameters(null, null, AppNotice.AppNoticeUpdateJobId,
            PersistableBundle().apply { putString(AppNotice.JobKey_JobType, AppNotice.JobType_UpdateJob) },
            null, null, 0, false, false, false, null, null, null)

        assertTrue(Robolectric.buildService(AppNoticeJobService::class.java).create().get().onStartJob(params))

        var shown: Intent? = null
        waitFor("the notice alert") { shown = shadowOf(app).nextStartedActivity; shown != null }
        assertEquals(AppNoticeOverlayActivity::class.java.name, shown!!.component!!.className)
        assertEquals(listOf("n1", "n2"), AppNotice.getCache().noticeList.map { it.noticeId })
        Robolectric.buildActivity(AppNoticeOverlayActivity::class.java, shown).setup()
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
        waitFor("the activation log") { logs.logs().contains("notice alert n1") }
        // the alert's OK opens the published page
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://example.org/maintenance", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun activationLogSendsAUrlDataIdWhole() {
        val url = "https://example.org/検索?q=詐欺&page=2"
        AppLogConnect.initialize(app)
        AppLogConnect.sendActivationLog(null, ActivationLogInfo.LogTypes.activation, ActivationLogInfo.OpTypes.show, url)
        waitFor("the activation log") { logs.logs().contains("activation show $url") }
    }

    @Test
    fun noticeFilterWithWildcardsAtBothEndsSelectsThisDevice() {
        val model = Build.MODEL.substring(1, Build.MODEL.length - 1)
        val def = AppNoticeDef.create("""{"noticeList": [
            {"noticeId": "model", "filter": {"deviceName": "*$model*"}},
            {"noticeId": "any app", "filter": {"appType": "*"}}]}""")!!

        assertEquals(listOf("model", "any app"), AppControllerKt.selectAppNoticeEntries(def, false).map { it.noticeId })
    }

    @Test
    fun noticeFilterWithAVersionPartFrom128UpSelectsTheAppBelowIt() {
        // the app is 1.0.6
        val def = AppNoticeDef.create("""{"noticeList": [{"noticeId": "up to 1.0.200", "filter": {"appVersionMax": "1.0.200"}}]}""")!!

        assertEquals(listOf("up to 1.0.200"), AppControllerKt.selectAppNoticeEntries(def, false).map { it.noticeId })
    }
}
