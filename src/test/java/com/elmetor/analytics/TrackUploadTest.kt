package com.elmetor.analytics

import android.app.Application
import com.elmetor.analytics.api.Track
import com.elmetor.analytics.configuration.json.JsonConfigurationManager
import com.elmetor.analytics.framework.exception.InitializationException
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.servers.analytics.InstrumentationServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackUploadTest {
    private lateinit var server: InstrumentationServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = InstrumentationServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun config(endPoint: String?) = """
        {"plugins": [{"class": "com.elmetor.analytics.plugin.instrumentation.InstrumentationPlugin",
                      "name": "instrumentation",
                      "options": {${if (endPoint != null) "\"endPointUrl\": \"$endPoint\"," else ""} "appid": "security-android"}}]}
    """.trimIndent()

    @Test
    fun otherEventsAreNotUploadedAndAPluginWithoutEndpointFails() {
        Track.initialize(app, JsonConfigurationManager(config(server.url())))
        assertFalse(Track.event("screen_open").add("os", "android").finish())
        assertNull(server.nextPost(1))

        val failure = runCatching { Track.initialize(app, JsonConfigurationManager(config(null))) }.exceptionOrNull()
        assertNotNull(failure)
        assertTrue(failure is InitializationException)
    }
}
