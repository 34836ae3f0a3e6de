package jp.norvemex.security.sagiwall

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SagiwallViewModelTest {

    @Test
    fun monitoringStaysOnWhenTurnedOffWithoutTheAccessibilityService() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = SagiwallViewModel()
        viewModel.loadItem(app)
        assertEquals(true, viewModel.mutableIsActive.value)

        viewModel.onClickMainButton(app, false)
        viewModel.loadItem(app)
        assertEquals(true, viewModel.mutableIsActive.value)
    }
}
