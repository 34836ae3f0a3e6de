package jp.norvemex.security.sagiwall.menu

import android.os.Looper
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.security.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SagiwallSettingsViewModelTest {

    private fun settingsFor(storedSchedule: Int): SagiwallSettingsViewModel {
        val repository = DataStoreRepositoryImpl(RuntimeEnvironment.getApplication())
        runBlocking { repository.putInt("sagiwall_update_schedule", storedSchedule) }
        val viewModel = SagiwallSettingsViewModel(repository)
        val deadline = System.currentTimeMillis() + 5000
        while ((viewModel.mEnabledWeek.value == null || viewModel.mEnabledTime.value == null
                    || viewModel.mUpdateSchedule.value == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun storedScheduleIndexDecidesWhichScheduleRowsAreEnabled() {
        val off = settingsFor(0)
        assertEquals(R.string.list_entry_schedule_off, off.mUpdateSchedule.value!!.resId)
        assertEquals(false, off.mEnabledWeek.value)
        assertEquals(false, off.mEnabledTime.value)

        val everyday = settingsFor(1)
        assertEquals(R.string.list_entry_schedule_everyday, everyday.mUpdateSchedule.value!!.resId)
        assertEquals(false, everyday.mEnabledWeek.value)
        assertEquals(true, everyday.mEnabledTime.value)

        val weekly = settingsFor(2)
        assertEquals(R.string.list_entry_schedule_weekly, weekly.mUpdateSchedule.value!!.resId)
        assertEquals(true, weekly.mEnabledWeek.value)
        assertEquals(true, weekly.mEnabledTime.value)
    }
}
