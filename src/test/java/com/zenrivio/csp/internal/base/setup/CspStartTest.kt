package com.zenrivio.csp.internal.base.setup

import android.content.ContentValues
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.zenrivio.csp.common.api.ApiResult2
import com.zenrivio.csp.common.api.ConnectionRequest
import com.zenrivio.csp.common.interfaces.ConnectionListener
import com.zenrivio.csp.core.CoreServiceHolder
import com.zenrivio.csp.core.clientapi.CoreClientApi
import com.zenrivio.csp.core.response.CustomPolicyResponse
import com.zenrivio.csp.internal.base.KeyStore2
import com.zenrivio.csp.internal.base.database.ConnectionManager
import com.zenrivio.csp.internal.base.database.TableRegistry
import com.zenrivio.csp.internal.base.enrollment.context.ContextDataCollectionTask
import com.zenrivio.csp.internal.base.enrollment.context.FtParamsCollector
import com.zenrivio.csp.internal.base.enrollment.context.SharedCidStore
import com.zenrivio.csp.internal.base.policy.PolicyClient
import com.zenrivio.csp.internal.base.policy.PolicyStore
import com.zenrivio.csp.internal.constants.PolicyLookup
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import stubs.servers.csp.CspCloudServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CspStartTest {

    private lateinit var server: CspCloudServer
    private lateinit var context: Context

    @Before
    fun startCloud() {
        server = CspCloudServer().start()
        System.setProperty("com.zenrivio.csp.discovery", server.discoveryUrl())
        context = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer::class.java)
        for (appId in listOf("e4924ad0-c513-11e3-be43-ef8523d0c858", "YOUR_APP_ID", "YOUR_CORE_APP_ID", "YOUR_CSP_APP_ID")) {
            storeAppKeys(appId)
        }
    }

    @After
    fun stopCloud() {
        System.clearProperty("com.zenrivio.csp.discovery")
        server.stop()
    }

    /** A client connection to the core, connected. */
    private fun connectedRequest(): ConnectionRequest {
        val connected = CountDownLatch(1)
        val builder = ConnectionRequest.Builder(context).addApi(CoreServiceHolder.instance)
        builder.listener = object : ConnectionListener {
            override fun onSuccess(apiResult: ApiResult2?) = connected.countDown()
            override fun onFailure(apiResult: ApiResult2?) {}
            override fun onStop(apiResult: ApiResult2?) {}
        }
        val request = builder.build()
        request.connect()
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        return request
    }

    private fun storeAppKeys(appId: String) {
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

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.enrollment.basic"])
    fun startThenEnrolmentTakesClientIdFromCloud() {
        assertTrue(CoreInitializer.initialize(context))
        val id = CoreClientApi.getInstance(context).getDeviceId("YOUR_APP_ID")
        assertNotNull("id=$id nonces for " + server.requests(), server.clientNonce(id))
        assertTrue(server.requests().toString(), server.requests().contains("POST /applicationurls"))
        assertEquals(id, CoreClientApi.getInstance(context).getDeviceId("YOUR_APP_ID"))
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.service"])
    fun startSchedulesWorkWhoseTasksEnrolTheDevice() {
        assertTrue(CoreInitializer.initialize(context))
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("csp_periodic_work").get()
        assertEquals(1, work.size)
        val deadline = System.currentTimeMillis() + 20000
        while (server.requests().none { it.endsWith("/SyncClientId") } && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(server.requests().toString(), server.requests().contains("POST /enroll/api/SyncClientId"))
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.policy"])
    fun policyIsFetchedFromCloudAndStored() {
        assertTrue(CoreInitializer.initialize(context))
        server.setPolicy("YOUR_APP_ID", JSONObject().put("enrollment_sync_interval", "7200"))
        val entry = PolicyClient(context, true).fetchPolicy("YOUR_APP_ID", PolicyLookup.cacheThenServer)
        assertEquals(7200, entry.policy.settings.enrollmentSyncInterval)
        assertEquals(7200, PolicyStore(context).getPolicy("YOUR_APP_ID").policy.settings.enrollmentSyncInterval)
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.model"])
    fun appWithoutPolicyOnCloudTakesMdcPolicy() {
        assertTrue(CoreInitializer.initialize(context))
        server.setPolicy("MDC", JSONObject().put("enrollment_sync_interval", "5400"))
        val entry = PolicyClient(context, true).fetchPolicy("other-app", PolicyLookup.cacheThenServer)
        assertEquals(5400, entry.policy.settings.enrollmentSyncInterval)
        assertEquals(5400, PolicyStore(context).getPolicy("other-app").policy.settings.enrollmentSyncInterval)
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.enrollment"])
    fun totalDiskSpaceAddsTheDataAndSdCardTotals() {
        assertTrue(CoreInitializer.initialize(context))
        server.setPolicy("YOUR_APP_ID", JSONObject().put("csp_ft_params", "total_hd_space"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 256 * 100, 0, 0)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 256 * 50, 0, 0)
        assertEquals("150", FtParamsCollector.collectFtParams(context, "YOUR_APP_ID")!!["total_hd_space"])
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.enrollment.context"])
    fun clientIdsAreSharedWithOtherApps() {
        assertTrue(CoreInitializer.initialize(context))
        val own = CoreClientApi.getInstance(context).getDeviceId("YOUR_APP_ID")
        context.sendBroadcast(Intent("com.zenrivio.csp.clientidinfo").setPackage(context.packageName)
            .putExtra("originating.package", "com.example.other").putExtra("broadcastmyclientid", true)
            .putExtra("cliendId", "other-cid"))
        val deadline = System.currentTimeMillis() + 10000
        var reply: Intent? = null
        while (reply == null && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            reply = Shadows.shadowOf(context as Application).broadcastIntents
                .firstOrNull { it.`package` == "com.example.other" }
            Thread.sleep(100)
        }
        assertEquals(own, reply!!.getStringExtra("cliendId"))
        assertEquals(context.packageName, reply.getStringExtra("originating.package"))
        assertEquals(listOf("other-cid"), SharedCidStore(context).cids)
    }

    @Test
    fun clientIdRequestReachesOnlyAppsHoldingThePermission() {
        assertTrue(CoreInitializer.initialize(context))
        val other = ComponentName("com.example.other", "com.example.other.Cid")
        Shadows.shadowOf(context.packageManager).addReceiverIfNotPresent(other)
        Shadows.shadowOf(context.packageManager).addIntentFilterForReceiver(other, IntentFilter("com.zenrivio.csp.clientidinfo"))
        val heard = mutableListOf<Intent>()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { heard.add(i) }
        }, IntentFilter("com.zenrivio.csp.clientidinfo"), Context.RECEIVER_EXPORTED)
        val sdk = Build.VERSION.SDK_INT
        fun requestOnBothLevels() = listOf(25, sdk).forEach {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", it)
            try { ContextDataCollectionTask(context).status } finally {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle()
        }
        requestOnBothLevels()
        assertEquals(0, heard.size)
        Shadows.shadowOf(context as Application).grantPermissions(context.packageName + ".permission.privileged")
        requestOnBothLevels()
        assertEquals(2, heard.size)
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.analytics"])
    fun reportedEventIsUploadedToCloud() {
        assertTrue(CoreInitializer.initialize(context))
        server.setPolicy("sample-app", JSONObject().put("event_data_collection", "true").put("reportevent_flume", "2")
            .put("genappevent_event_enabled", "true").put("genappevent_event_upload_interval", "0"))
        assertNotNull(PolicyClient(context, true).fetchPolicy("sample-app", PolicyLookup.cacheThenServer))
        val request = connectedRequest()
        CoreServiceHolder.api.reportEvent2(request, JSONObject().put("event", JSONObject().put("applicationid", "sample-app")
            .put("eventtype", "genappevent").put("sourceid", "csp-test").put("name", "scan_done")).toString())
        val deadline = System.currentTimeMillis() + 20000
        while (server.uploads().isEmpty() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals(1, server.uploads().size)
        val upload = JSONObject(server.uploads()[0])
        assertEquals("sample-app", upload.getJSONObject("header").getString("app_id"))
        assertEquals("csp-test", upload.getJSONArray("event_list").getJSONObject(0).getString("sourceid"))
    }

    @Test
    fun keysStoredAfterAMissedLookupAreLoaded() {
        assertNull(KeyStore2.get(context, "late-app"))
        storeAppKeys("late-app")
        assertEquals("test-app-key", KeyStore2.get(context, "late-app").key)
    }

    @Test
    fun mccMncKeepsLeadingZerosOfTheNetworkCode() {
        Shadows.shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperator("44001")
        assertEquals("44001", DeviceUtils2.getMccMnc(context))
    }

    @Test
    @Config(instrumentedPackages = ["com.zenrivio.csp.internal.base.custompolicy"])
    fun unexpiredCustomPolicyIsReportedEnabled() {
        assertTrue(CoreInitializer.initialize(context))
        val db = ConnectionManager.getInstance().getConnection(TableRegistry.getPrimaryCategory("tb_custompolicy"))
        assertTrue(db.open(context, true))
        try {
            val cv = ContentValues()
            cv.put("appId", "sample-app")
            cv.put("category", "analytics")
            cv.put("config", "{}")
            cv.put("ttl", (System.currentTimeMillis() / 1000 + 3600).toString())
            assertTrue(db.insert("tb_custompolicy", cv) > 0)
        } finally {
            db.close()
        }
        val request = connectedRequest()
        val result = CoreServiceHolder.api.getCustomPolicy2(request,
            JSONObject().put("appid", "sample-app").put("category", "analytics").toString()) as CustomPolicyResponse
        val deadline = System.currentTimeMillis() + 10000
        while (!result.isComplete && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(result.status.isSuccess)
        assertTrue(result.enabled)
    }
}
