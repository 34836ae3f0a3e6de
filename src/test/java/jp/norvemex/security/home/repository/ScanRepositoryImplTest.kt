package jp.norvemex.security.home.repository

import jp.norvemex.room.ScanLog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanRepositoryImplTest {
    private val repository = ScanRepositoryImpl(RuntimeEnvironment.getApplication())

    @Test
    fun wifiScansOfAPeriodAreTheWifiRowsWithinBothBounds() {
        Executors.newSingleThreadExecutor().submit {
            repository.insert(ScanLog(0, 2, 0, 1000, wifi_scan_id = 1))
            repository.insert(ScanLog(0, 2, 1, 2000, wifi_scan_id = 2))
            repository.insert(ScanLog(0, 2, 0, 2001, wifi_scan_id = 3))
            repository.insert(ScanLog(0, 1, 0, 1500, virus_scan_id = 4))
        }.get()
        val live = runBlocking { repository.fetchScanWifiCheck(1000, 2000) }
        var rows: List<ScanLog>? = null
        live.observeForever { rows = it }
        repeat(50) { if (rows == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals(listOf(1L, 2L), rows!!.map { it.wifi_scan_id })
    }
}
