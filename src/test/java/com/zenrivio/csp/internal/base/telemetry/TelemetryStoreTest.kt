package com.zenrivio.csp.internal.base.telemetry

import android.app.ActivityManager
import android.content.Context
import com.zenrivio.csp.internal.base.CspManager
import com.zenrivio.csp.internal.base.TelemetryReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun flushedHeaderTakesTheElapsedTimeInMilliseconds() {
        val queued = ArrayList<EventBatch>()
        val saved = CspManager.config
        CspManager.config = object : EventQueue {
            override fun submit(batch: EventBatch) = queued.add(batch)
            override fun isReady() = true
            override fun isBusy() = false
        }
        try {
            val reporter = TelemetryReporter()
            reporter.setLocation("scan", 0)
            Thread.sleep(1100)
            reporter.flush()
            assertTrue("took " + queued[0].header.timeTakenMs, queued[0].header.timeTakenMs >= 1000)
        } finally {
            CspManager.config = saved
        }
    }
}
