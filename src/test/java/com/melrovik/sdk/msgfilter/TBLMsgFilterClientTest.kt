package com.melrovik.sdk.msgfilter

import android.app.Application
import com.melrovik.sdk.msgfilter.data.TBLMessage
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefDataSource
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.type.result.TBLProcessResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.msgfilter.MsgFilterServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TBLMsgFilterClientTest {
    private val server = MsgFilterServer.shared

    @Before
    fun setUp() = TBLMsgFilterClient.destroy()

    @After
    fun tearDown() {
        TBLMsgFilterClient.destroy()
    }

    private fun create(registerKey: String?) = TBLMsgFilterClient.create(
        RuntimeEnvironment.getApplication(), server.baseUrl, registerKey, server.baseUrl,
        AccessKey.CheckMessageProtocol.NotEncryption, "1.0", false
    )

    private fun sms(body: String) = TBLMessage("sms", "09011112222", body = body, timestampMills = 1_000_000L,
        clientApplicationId = "jp.norvemex.security")

    @Test
    fun smsWithLinkIsLabelledSpamAfterRegisterAndActivate() = runBlocking {
        val created = create("register-key")
        assertTrue((created as? TBLProcessResult.Failure)?.e.toString(), created is TBLProcessResult.Success)
        assertTrue(SdkPrefDataSource(RuntimeEnvironment.getApplication()).apiKey in server.users)
        assertTrue(TBLMsgFilterClient.activate() is TBLProcessResult.Success)
        assertEquals(1, TBLMsgFilterClient.checkMessage(sms("お届け物の確認 https://example.invalid/x")).first())
        assertEquals(0, TBLMsgFilterClient.checkMessage(sms("今日は遅れます")).first())
    }

    @Test
    fun checkFailsBeforeCreateAndBeforeActivate() = runBlocking {
        val uncreated = runCatching { TBLMsgFilterClient.checkMessage(sms("x")).first() }.exceptionOrNull()
        assertTrue(uncreated.toString(), uncreated is TBLMsgFilterError.UncreatedException)
        create("register-key")
        val inactive = runCatching { TBLMsgFilterClient.checkMessage(sms("x")).first() }.exceptionOrNull()
        assertTrue(inactive.toString(), inactive is TBLMsgFilterError.UnActivatedException)
    }

    @Test
    fun registrationRefusedByServerFailsCreateAsClientError() {
        val result = create("")
        assertTrue(result is TBLProcessResult.Failure)
        assertTrue(TBLMsgFilterClient.activate() is TBLProcessResult.Failure)
    }

    @Test
    fun accessKeyThatCannotBeReadFailsCreate() {
        val result = TBLMsgFilterClient.create(RuntimeEnvironment.getApplication(), "not-a-key", "1.0")
        assertTrue(result is TBLProcessResult.Failure)
    }
}
