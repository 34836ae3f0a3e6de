package jp.norvemex.security.permission

import android.Manifest
import jp.norvemex.security.permission.manager.PermissionManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wizardPermissions = arrayOf(
        Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
        Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
    )

    @Test
    fun wizardSkipsToBatteryStepOnlyWhenNotificationsAndEveryRuntimePermissionAreGranted() {
        val manager = PermissionManager(app)
        assertFalse(manager.isAllowPostNotification())
        assertFalse(manager.isAllowPermissionsExludePostNotification())

        shadowOf(app).grantPermissions(*wizardPermissions)
        assertTrue(manager.isAllowPermissionsExludePostNotification())
        assertFalse(manager.isAllowPostNotification())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(manager.isAllowPostNotification())

        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        assertFalse(manager.isAllowPermissionsExludePostNotification())
    }
}
