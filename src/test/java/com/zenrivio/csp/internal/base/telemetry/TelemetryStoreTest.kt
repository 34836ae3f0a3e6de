package com.zenrivio.csp.internal.base.telemetry

import android.app.ActivityManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelemetryStoreTest {

    @Test
    fun eventsAreCountedOnADeviceWithA16MbMemoryClass() {
        val context: Context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryClass(16)
        val store = TelemetryStore(context)
        val origin = Origin().apply { appId = "sample-app"; module = "core"; component = "scan"; location = "test" }
        val request = AggregationRequest().apply {
            type = "named"
            name = "scan_done"
            timestamp = (System.currentTimeMillis() / 1000).toString()
        }
        assertEquals(1L, store.recordAggregate(origin, request).value)
        assertEquals(2L, store.recordAggregate(origin, request).value)
    }
}
