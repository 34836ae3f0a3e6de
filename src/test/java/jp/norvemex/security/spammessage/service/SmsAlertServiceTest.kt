package jp.norvemex.security.spammessage.service

import android.app.Service
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import jp.norvemex.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmsAlertServiceTest {

    @Test
    fun spamSmsAlertOverlayShowsTheSenderAndTheMessage() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val intent = Intent(app, SmsAlertService::class.java)
            .putExtra("sender", "09012345678")
            .putExtra("body", "当選しました。こちらから受け取ってください")
        Robolectric.buildService(SmsAlertService::class.java, intent).create().startCommand(0, 1)

        val windowManager = app.getSystemService(WindowManager::class.java)
        val overlay: View = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.single()
        assertEquals("09012345678", overlay.findViewById<TextView>(R.id.textSourceNumber).text.toString())
        assertEquals("当選しました。こちらから受け取ってください", overlay.findViewById<TextView>(R.id.textBody).text.toString())
    }

    @Test
    fun aRestartWithoutAnIntentEndsTheServiceInsteadOfCrashing() {
        val service = Robolectric.buildService(SmsAlertService::class.java).create().get()
        // the system restarts a sticky service whose process died with no intent
        (service as Service).onStartCommand(null, Service.START_FLAG_RETRY, 1)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
