package jp.norvemex.security.tutorial

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import jp.norvemex.security.R
import jp.norvemex.security.TermsOfUseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialActivityTest {

    @Test
    fun skipOpensTermsOfUseAndClosesTutorial() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val skip = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_skip)
        assertEquals(activity.getString(R.string.action_bar_skip), skip.title)

        activity.onOptionsItemSelected(skip)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TermsOfUseActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }
}
