package jp.norvemex.security.sagiwall.menu

import android.app.Application
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.room.sagiwall.SagiwallWhitelists
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SagiwallWhitelistViewModelTest {

    @Test
    fun listsStoredEntriesNewestFirstAndDeletesThemFromTheStore() {
        val app = RuntimeEnvironment.getApplication()
        val sagiwall = Sagiwall.initialize(app)
        sagiwall.insertOrUpdateWhitelist(app, SagiwallWhitelists(0L, "Bank", "https://bank.example/", "DOMAIN"))
        sagiwall.insertOrUpdateWhitelist(app, SagiwallWhitelists(0L, "", "https://shop.example/a", "FULL_URL"))

        val viewModel = SagiwallWhitelistViewModel(app)
        val rows = viewModel.listItems.value!!
        assertEquals(listOf("https://shop.example/a", "https://bank.example/"), rows.map { it.rawData.url })
        assertTrue(rows[0].displayTitle!!.startsWith("no title\n【" + app.getString(jp.norvemex.security.R.string.list_detection_method_url_full) + "】"))
        assertFalse(viewModel.isListEmpty())

        rows.toList().forEach { viewModel.deleteWhiteList(it) }
        assertTrue(viewModel.listItems.value!!.isEmpty())
        assertTrue(viewModel.isListEmpty())
        assertTrue(sagiwall.getWhiteList().isEmpty())
    }
}
