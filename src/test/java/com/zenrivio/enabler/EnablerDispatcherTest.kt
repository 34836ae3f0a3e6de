package com.zenrivio.enabler

import android.app.Application
import com.zenrivio.enabler.impl.EnablerDispatcher
import com.zenrivio.enabler.impl.PpDispatcher
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.enablers.activation.SdkActivationManager
import com.zenrivio.sdk.enablers.profile.SdkUserProfile
import com.zenrivio.sdk.enablers.registration.SdkRegistration
import com.zenrivio.sdk.enablers.subscription.SdkSubscription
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
@Config(application = Application::class)
class EnablerDispatcherTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun eachUserManagementEntityGetsItsEnabler() {
        val dispatcher = EnablerDispatcher(app)

        val quickActivation = dispatcher.getService(USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION.ordinal)
        assertTrue(quickActivation is SdkActivationManager)
        // without the activation service the enabler answers "not activated"
        assertFalse((quickActivation as SdkActivationManager).isActivated)
        assertTrue(dispatcher.getService(USER_MANAGEMENT_ENTITY.USER_ACTIVATION.ordinal) is SdkRegistration)
        assertTrue(dispatcher.getService(USER_MANAGEMENT_ENTITY.USER_SUBSCRIPTION.ordinal) is SdkSubscription)
        assertTrue(dispatcher.getService(USER_MANAGEMENT_ENTITY.USER_PROFILE.ordinal) is SdkUserProfile)
        assertNull(dispatcher.getService(USER_MANAGEMENT_ENTITY.values().size))
    }

    @Test
    fun pointProductsWithoutARunningServiceGiveNothing() {
        val dispatcher = PpDispatcher(app)

        assertNull(dispatcher.getService(POINTPRODUCTS.WIFI_PROTECT.pointProductEnum))
        assertNull(dispatcher.getService(POINTPRODUCTS.APPLOCK.pointProductEnum))
    }
}
