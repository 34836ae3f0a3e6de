package jp.dorvevan.android.sagiwall

import android.app.Application
import android.net.Uri
import jp.dorvevan.android.sagiwall.db.AppSQLiteOpenHelper
import jp.dorvevan.android.sagiwall.urlcheck.DecisionSrcTypes
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheck
import jp.norvemex.sagiwall.BuildConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.servers.urlcheck.UrlCheckServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUrlCheckTest {
    private lateinit var server: UrlCheckServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the hidden API key is empty, so the server signs with an empty key too
        server = UrlCheckServer("", listOf("fraud-shop.test", "yahoo.co.jp")).start()
        Sagiwall.initialize(app)
        AppInitApp.initApp(app)
        AppController.urlCheck = UrlCheck(app, "SBS-AND", "guid-1", BuildConfig.UrlCheckApiKey)
        AppController.urlCheck!!.Url_UrlCheckBase = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        AppController.urlCheck = null
    }

    private fun inspect(url: String) =
        AppUrlCheck(AppSQLiteOpenHelper(app)).checkUrlCheck(app, "chrome", Uri.parse(url), url, null, null, System.currentTimeMillis(), null)

    @Test
    fun fraudSiteFromBrowserIsDetectedByCloudCheck() {
        val (threat, response) = inspect("https://www.fraud-shop.test/card/login")

        assertNotNull(response)
        assertEquals(DecisionSrcTypes.orgBlacklist, threat!!.decisionSrc)
        assertEquals("フィッシング詐欺サイト", threat.categoryCaption)
    }

    @Test
    fun hostWhiteInPatternFileSkipsCloudCheck() {
        val (threat, response) = inspect("https://www.yahoo.co.jp/news")

        assertNull(threat)
        assertNull(response)
    }

    @Test
    fun ordinarySiteIsNotAThreat() {
        val (threat, _) = inspect("https://www.example.org/")

        assertNull(threat)
    }
}
