package jp.norvemex.security.spammessage.contentprovider

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.PowerManager
import com.melrovik.sdk.msgfilter.AccessKey
import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelephony
import stubs.msgfilter.MsgFilterServer

/** The default SMS app asks the manifest's provider whether a message is spam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpamMessageContentProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgFilterServer.shared

    @After
    fun tearDown() {
        TBLMsgFilterClient.destroy()
    }

    private fun label(text: String): Int {
        val uri = Uri.parse("content://jp.norvemex.security.provider/messages")
        val args = arrayOf("sms", "09011112222", text, "1000000")
        app.contentResolver.query(uri, arrayOf("label", "error_code"), "protocol = ? AND sender = ? AND text = ? AND timestamp = ?",
            args, null)!!.use {
            it.moveToFirst()
            assertEquals(0, it.getInt(1))
            return it.getInt(0)
        }
    }

    private fun turnTheFilterOnAsTheDefaultSmsApp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("jp.norvemex.mb.plusmessage")
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowSettings.setCanDrawOverlays(true)
        runBlocking { SpamMessageRepositoryImpl(Dispatchers.IO, app).enable(true) }
    }

    @Test
    fun defaultSmsAppGetsLabelOneForAMessageWithALinkAndZeroForAPlainOne() {
        turnTheFilterOnAsTheDefaultSmsApp()
        TBLMsgFilterClient.create(app, server.baseUrl, "register-key", server.baseUrl,
            AccessKey.CheckMessageProtocol.NotEncryption, "1.0", false)
        runBlocking { TBLMsgFilterClient.activate() }

        assertEquals(1, label("お届け物の確認 https://example.invalid/x"))
        assertEquals(0, label("今日は遅れます"))
    }

    @Test
    fun messageIsLabelledZeroWhenTheFilterFails() {
        turnTheFilterOnAsTheDefaultSmsApp()

        // The filter SDK is not created, so its check fails.
        assertEquals(0, label("今日は遅れます"))
    }
}
