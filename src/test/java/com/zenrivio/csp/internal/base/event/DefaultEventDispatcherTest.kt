package com.zenrivio.csp.internal.base.event

import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.zenrivio.csp.internal.base.event"])
class DefaultEventDispatcherTest {

    private fun identity() = EventIdentity().apply {
        appId = "sample-app"
        eventAppId = "sample-app"
        eventId = "scan_done"
        category = "core"
    }

    private fun packet(data: String) = EventPacket().apply {
        identity = identity()
        this.data = data
        version = "v1"
    }

    @Test
    fun eventWhoseListenerFailedIsNotDeliveredAgainWithTheNextOne() {
        val dispatcher = DefaultEventDispatcher.getInstance(RuntimeEnvironment.getApplication())
        val delivered = CopyOnWriteArrayList<String>()
        val registration = ListenerRegistration()
        registration.identity = identity()
        registration.listener = PacketListener { packet ->
            delivered.add(packet.data)
            if (packet.data == "first") throw IllegalStateException("listener failed")
            true
        }
        assertTrue(dispatcher.addListener(registration, "test-listener"))

        assertTrue(dispatcher.post(packet("first")))
        val deadline = System.currentTimeMillis() + 10000
        while (!delivered.contains("first") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(dispatcher.post(packet("second")))
        while (!delivered.contains("second") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(500)

        assertEquals(listOf("first", "second"), delivered)
    }
}
