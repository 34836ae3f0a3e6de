package jp.norvemex.security.sagiwall

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.navigation.findNavController
import jp.dorvevan.android.sagiwall.AppController
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.db.AppWhiteList
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheck
import jp.norvemex.sagiwall.BuildConfig
import jp.norvemex.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.servers.urlcheck.UrlCheckServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SagiwallMistakeReportTest {
    private val server = UrlCheckServer("", listOf("fraud-shop.test")).start()

    @After
    fun tearDown() {
        server.stop()
        AppController.urlCheck = null
    }

    @Test
    fun mistakeReportWithCommentFromTheAlertScreenReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        Sagiwall.initialize(app)
        AppController.urlCheck = UrlCheck(app, "SBS-AND", "guid-1", BuildConfig.UrlCheckApiKey).also { it.Url_UrlCheckBase = server.baseUrl() }
        val url = "https://www.fraud-shop.test/card/login"
        InspectionServiceImpl.sLastMinuteWarningUrl = AppWhiteList().apply { this.url = url }
        val alert = Robolectric.buildActivity(DetectionAlertActivity::class.java,
            SagiwallAlertObserver().createShowIntent(app, url, null)).setup().get()

        alert.findViewById<android.view.View>(R.id.cardFalsePositives).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        alert.findViewById<EditText>(R.id.editTextComment).setText("いつも使っている正規の通販サイトです")
        alert.findViewById<android.view.View>(R.id.buttonReport).performClick()

        val navController = alert.findNavController(R.id.nav_host_fragment_content_detection_alert)
        val deadline = System.currentTimeMillis() + 20000
        while (navController.currentDestination?.id != R.id.sagiwallMistakeReportCompleteFragment) {
            assertTrue("no completion screen; reports: ${server.reports()}", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(listOf("userReport $url いつも使っている正規の通販サイトです"), server.reports())
    }
}
