package jp.norvemex.security.license.ui.dialog

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.norvemex.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseDialogsTest {

    private fun host(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_KAI)
        return controller.setup().get()
    }

    private fun show(activity: AppCompatActivity, dialog: androidx.fragment.app.DialogFragment) =
        dialog.also {
            it.show(activity.supportFragmentManager, "dialog")
            shadowOf(Looper.getMainLooper()).idle()
        }.requireDialog()

    @Test
    fun errorDialogWithMessageShowsItAndItsButtonClosesTheApp() {
        val activity = host()
        val shown = show(activity, LicenseErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putString(LicenseErrorDialogFragment.ARG_ERROR_TITLE, "認証エラー")
                putString(LicenseErrorDialogFragment.ARG_ERROR_MESSAGE, "時間をおいて再度お試しください")
                putString(LicenseErrorDialogFragment.ARG_BTN_TITLE, "閉じる")
            }
        })
        assertEquals("認証エラー", shown.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("時間をおいて再度お試しください", shown.findViewById<TextView>(R.id.textMessage).text.toString())
        val btn = shown.findViewById<Button>(R.id.btn)
        assertEquals("閉じる", btn.text.toString())

        shown.onBackPressed()
        assertTrue(shown.isShowing)
        assertFalse(activity.isFinishing)

        btn.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorDialogWithoutMessageUsesTheTitleOnlyLayout() {
        val activity = host()
        val shown = show(activity, LicenseErrorDialogFragment().apply {
            arguments = Bundle().apply { putString(LicenseErrorDialogFragment.ARG_ERROR_TITLE, "認証エラー") }
        })
        assertEquals("認証エラー", shown.findViewById<TextView>(R.id.textTitle).text.toString())
        assertNull(shown.findViewById<TextView>(R.id.textMessage))
    }

    @Test
    fun serviceStopDialogOpensThePortalAndCloses() {
        val activity = host()
        val shown = show(activity, ServiceStopErrorDialogFragment())
        assertEquals(activity.getString(R.string.error_service_stop_title), shown.findViewById<TextView>(R.id.textTitle).text.toString())

        shown.findViewById<Button>(R.id.btn).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https", opened.data?.scheme)
        assertTrue(activity.isFinishing)
    }
}
