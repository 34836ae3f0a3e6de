package jp.norvemex.security.tutorial

import android.app.Application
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
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialActivityTest {

    @Test
    fun skipOpensTermsOfUseAndClosesTutorial() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.action_bar_skip), shadowOf(activity).optionsMenu.findItem(R.id.menu_skip).title)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_skip))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TermsOfUseActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }
}
