package jp.norvemex.room.wifi

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import jp.norvemex.room.ScanDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WifiScanLogDaoTest {
    private lateinit var db: ScanDatabase
    private lateinit var dao: WifiScanLogDao

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScanDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .build()
        dao = db.wifiScanLogDao()
    }

    @After
    fun tearDown() = db.close()

    private fun <T> LiveData<T>.current(): T? {
        observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    @Test
    fun eachDetectionIsKeptAndTheLatestFollowsTheFoundTime() {
        assertNull(dao.getLatest().current())
        val ids = dao.insert(WifiScanLog(0, 3, 2_000L, 1, true)) + dao.insert(WifiScanLog(0, 1, 5_000L, 4, true))
        assertEquals(2, ids.toSet().size)
        assertEquals(2, dao.getAllThreatLog().current()!!.size)
        assertEquals(5_000L, dao.getLatest().current()!!.riskFoundTime)

        val read = dao.getAllThreatLog().current()!!.first { it.riskType == 1 }
        read.unread = false
        dao.update(read)
        assertEquals(false, dao.getAllThreatLog().current()!!.first { it.uid == read.uid }.unread)
    }

    @Test
    fun cleanupRemovesOnlyLogsOlderThanTheCutoff() {
        dao.insert(WifiScanLog(0, null, 1_000L, null, false))
        dao.insert(WifiScanLog(0, 2, 3_000L, 5, true))
        assertEquals(1, dao.deleteLogs(3_000L))
        assertEquals(listOf(3_000L), dao.getAllThreatLog().current()!!.map { it.riskFoundTime })
    }
}
