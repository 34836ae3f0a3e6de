package com.zenrivio.sdk

import android.app.Application
import com.zenrivio.sdk.enablers.activation.SdkActivationManager
import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.zenrivio.sdk"])
class SdkBootstrapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun bootstrapStartsTheFrameworkButTheLicenceCheckKeepsEverythingOff() {
        val hub = SdkManagementHub.getInstance(app)
        val initializer = hub.sdkManager.initializer

        initializer.initialize()
        initializer.waitUntilInitialized()

        assertTrue(initializer.isInitialized)
        // the enabler is handed out, but the app's licence does not pass, so it is not available
        val quickActivation = hub.getUserManagementEntity(USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION)
        assertTrue(quickActivation is SdkActivationManager)
        assertFalse((quickActivation as SdkActivationManager).isAvailable)
        // no point product is started without a licence that names it
        assertNull(hub.getPointProduct(POINTPRODUCTS.VIRUS_SCAN))
        assertNull(hub.getPointProduct(POINTPRODUCTS.WIFI_PROTECT))
    }
}
