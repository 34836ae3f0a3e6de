package jp.norvemex.room

import jp.norvemex.room.spamcall.CallLogHistory
import jp.norvemex.room.spamcall.SpamCallLog
import jp.norvemex.room.spammessage.SpamMessageLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanDatabaseTest {
    private val db = ScanDatabase.getDatabase(RuntimeEnvironment.getApplication())

    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun spamLogsAndScanLogCountByTypeAndPeriod() {
        io {
            val callId = db.spamCallDao().insert(SpamCallLog(_id = 7, name = "x", numberType = 2, timestampMills = 1000))
            db.scanLogDao().insert(ScanLog(0, 4, 1, 1000, spamcall_id = callId), ScanLog(0, 5, 0, 1500), ScanLog(0, 4, 0, 5000))
            assertEquals(1, db.spamCallDao().deleteLogs(1000))
            assertEquals(0L, db.spamCallDao().countLog())
        }
        val counted = db.scanLogDao().countScanSpamCall(0, 2000)
        var value: Long? = null
        counted.observeForever { value = it }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        repeat(50) { if (value == null) { Thread.sleep(20); org.robolectric.shadows.ShadowLooper.idleMainLooper() } }
        assertEquals(1L, value)
    }

    @Test
    fun spamMessageInsertOrUpdateKeepsOneRowPerId() {
        io {
            val dao = db.spamMessageDao()
            val first = dao.insertOrUpdateForLog(SpamMessageLog(0, "body", protocol = "sms", sender = "0901", timestampMills = 10))!!
            assertTrue(first._id > 0)
            val updated = dao.insertOrUpdateForLog(first.copy(risk = true))!!
            assertEquals(first._id, updated._id)
            assertTrue(updated.risk)
            assertEquals(1L, dao.countLog())
        }
    }

    @Test
    fun callHistoryDurationAddsUpAndNumberTypeRetags() {
        io {
            val dao = db.callLogHistoryDao()
            dao.insert(CallLogHistory(5, "a", "0312345678", 0, 1, 100, 3))
            dao.updateDuration(5, 4)
            dao.updateNumberType("0312345678", "a", 6)
            val row = dao.getLogById(5)!!.single()
            assertEquals(7, row.calledTime)
            assertEquals(6, row.numberType)
            assertEquals(listOf(row), dao.getOutgoingCallHistory())
        }
    }
}
