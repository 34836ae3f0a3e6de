package jp.norvemex.security.log.repository

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugLogRepositoryImplTest {

    @Test
    fun licenceLogsWrittenBackToBackAreAllKept() {
        val context = RuntimeEnvironment.getApplication()
        val repository = DebugLogRepositoryImpl(Dispatchers.IO, context)
        repeat(5) { repository.inserLicenseLog("定期認証 $it") }

        var logs = emptyList<jp.norvemex.room.debug.DebugLog>()
        repeat(100) {
            if (logs.size < 5) {
                Thread.sleep(20)
                logs = runBlocking(Dispatchers.IO) { repository.getLicenseLog() }
            }
        }
        assertEquals((0 until 5).map { "定期認証 $it" }.toSet(), logs.map { it.data }.toSet())
        assertEquals(setOf(6), logs.map { it.category }.toSet())
    }
}
