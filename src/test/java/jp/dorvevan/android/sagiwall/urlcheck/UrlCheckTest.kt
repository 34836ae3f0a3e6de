package jp.dorvevan.android.sagiwall.urlcheck

import android.app.Application
import jp.dorvevan.android.sagiwall.urlcheck.data.LocalErrorTypes
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import org.junit.After
import org.junit.Assert.assertEquals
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
class UrlCheckTest {
    private val apiKey = byteArrayOf(0x12, 0x34, 0x56)
    private lateinit var server: UrlCheckServer

    @Before
    fun startServer() {
        server = UrlCheckServer("123456", listOf("fraud-shop.test")).start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun client(key: ByteArray = apiKey) =
        UrlCheck(RuntimeEnvironment.getApplication(), "SBS-AND", "guid-1", key).also { it.Url_UrlCheckBase = server.baseUrl() }

    @Test
    fun fraudSiteIsDetectedAsBlack() {
        val response = client().checkUrl("http://login.fraud-shop.test/card?id=1", null, null, "chrome")

        assertEquals(StatusTypes.detect, response.Status)
        assertEquals(SiteTypes.black, response.siteType)
        assertEquals(DecisionSrcTypes.orgBlacklist, response.DecisionSrcType)
        assertEquals("フィッシング詐欺サイト", response.SiteCategoryCaption)
    }

    @Test
    fun ordinarySiteIsNotDetected() {
        val response = client().checkUrl("https://example.org/fraud-shop.test", null, null, "chrome")

        assertEquals(StatusTypes.nodetect, response.Status)
        assertEquals(SiteTypes.white, response.siteType)
        assertNull(response.DecisionSrcType)
    }

    @Test
    fun emptyUrlIsRejectedWithoutRequest() {
        val response = client().checkUrl(" ", null, null, null)

        assertEquals(StatusTypes.error, response.Status)
        assertEquals(LocalErrorTypes.InvalidArgs.name, response.ErrorCode)
    }
}
