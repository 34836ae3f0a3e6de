package com.elmetor.analytics.plugin.csp

import android.app.AlarmManager
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import com.zenrivio.csp.internal.base.database.ConnectionManager
import com.zenrivio.csp.internal.base.database.TableRegistry
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.servers.analytics.InstrumentationServer
import stubs.servers.csp.CspCloudServer

/**
 * From the app's start (the manifest's Application, the CSP and instrumentation stand-ins running), the
 * SDK's daily heartbeat goes through the plugins of the shipped analytics configuration to the cloud's
 * upload and to the instrumentation endpoint. A sandbox of its own (instrumentedPackages) keeps the app's
 * framework, started without a licence, from the tests that start it behind one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.elmetor.analytics"])
class AnalyticsCloudTest {
    companion object {
        private const val APP_ID = "jp.norvemex.security"
        private lateinit var cloud: CspCloudServer
        private lateinit var instrumentation: InstrumentationServer

        @BeforeClass @JvmStatic
        fun startServers() {
            cloud = CspCloudServer().start()
            instrumentation = InstrumentationServer().start()
            System.setProperty("com.zenrivio.csp.discovery", cloud.discoveryUrl())
            System.setProperty("com.elmetor.analytics.instrumentation", instrumentation.url())
            cloud.setPolicy(APP_ID, JSONObject().put("event_data_collection", "true").put("reportevent_flume", "2")
                .put("genappevent_event_enabled", "true").put("genappevent_event_upload_interval", "0"))
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            System.clearProperty("com.zenrivio.csp.discovery")
            System.clearProperty("com.elmetor.analytics.instrumentation")
            cloud.stop()
            instrumentation.stop()
        }
    }

    @Test
    fun heartbeatReachesTheCloudUploadAndTheInstrumentationEndpoint() {
        val context: Context = RuntimeEnvironment.getApplication()
        // the CSP client's provisioned app keys (hidden in the tree) and the analytics switch that the
        // licensed policy sets
        for (appId in listOf("e4924ad0-c513-11e3-be43-ef8523d0c858", "YOUR_APP_ID", "YOUR_CORE_APP_ID", "YOUR_CSP_APP_ID")) {
            storeAppKeys(context, appId)
        }
        context.getSharedPreferences("com.zenrivio.pref_analytics", 0).edit().putBoolean("analytics_required", true).commit()

        // the daily alarm that the framework's start armed comes due
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        alarms.single { shadowOf(it.operation).savedIntent.action == "com.zenrivio.stp.schedule.FIRE" }.operation!!.send()
        val deadline = System.currentTimeMillis() + 30000
        while (cloud.uploads().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }

        assertEquals(cloud.requests().toString(), 1, cloud.uploads().size)
        val upload = JSONObject(cloud.uploads()[0])
        assertEquals(APP_ID, upload.getJSONObject("header").getString("app_id"))
        // the start's own events, held by the sink until the core has its keys, may share the upload
        val events = upload.getJSONArray("event_list")
        val event = (0 until events.length()).map { events.getJSONObject(it) }
            .single { it.getJSONObject("event_data").optString("Event.UniqueId") == "heartbeat_app_on_device" }
        assertEquals("genappevent", event.getString("eventtype"))
        val data = event.getJSONObject("event_data")
        assertEquals("heartbeat_app_on_device", data.getString("Event.UniqueId"))
        assertEquals("Heartbeat", data.getString("Event.Category"))
        assertTrue(data.getString("Device_Id").isNotEmpty())
        assertEquals(APP_ID, instrumentation.nextPost(10)!!["app-info"]!!["appid"])
    }

    private fun storeAppKeys(context: Context, appId: String) {
        val db = ConnectionManager.getInstance().getConnection(TableRegistry.getPrimaryCategory("tb_keystore"))
        assertTrue(db.open(context, true))
        try {
            val cv = ContentValues()
            cv.put("app_id", appId)
            cv.put("app_key", "test-app-key")
            cv.put("shared_key", "test-shared-key")
            cv.put("vendor_id", "test-vendor")
            cv.put("hash_iterations", "1000")
            cv.put("secure_padding_length", "6")
            cv.put("security_type", "1")
            cv.put("security_version", "V1")
            assertTrue(db.insert("tb_keystore", cv) > 0)
        } finally {
            db.close()
        }
    }
}
