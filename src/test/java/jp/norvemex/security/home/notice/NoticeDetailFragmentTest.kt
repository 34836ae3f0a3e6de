package jp.norvemex.security.home.notice

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.norvemex.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeDetailFragmentTest {

    @Test
    fun showsTheNoticePassedAsNavigationArgument() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_KAI)
        val activity = controller.setup().get()
        val notice = NotifyItem("メンテナンスのお知らせ", "3月5日 2:00〜4:00 に停止します", "2024年03月01日", id = "i1")
        val fragment = NoticeDetailFragment().apply { arguments = NoticeDetailFragmentArgs(notice).toBundle() }

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals("2024年03月01日", view.findViewById<TextView>(R.id.textNoticeRiskFoundTime).text.toString())
        assertEquals("メンテナンスのお知らせ", view.findViewById<TextView>(R.id.textNoticeDescription).text.toString())
        assertEquals("3月5日 2:00〜4:00 に停止します", view.findViewById<TextView>(R.id.textNoticeDetailMessage).text.toString())
    }
}
