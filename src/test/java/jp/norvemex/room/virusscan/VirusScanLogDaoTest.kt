package jp.norvemex.room.virusscan

import androidx.room.Room
import jp.norvemex.room.ScanDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VirusScanLogDaoTest {
    private lateinit var db: ScanDatabase
    private lateinit var dao: VirusScanLogDao

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScanDatabase::class.java)
            .allowMainThreadQueries().build()
        dao = db.virusScanLogDao()
    }

    @After
    fun tearDown() = db.close()

    private fun log(type: Int, pkg: String?, path: String?, found: Long, resolved: Boolean = false) =
        VirusScanLog(0, type, pkg, path, "Threat.$found", 3, 1, "v", found, true, resolved, pkg, "1.0")

    @Test
    fun unresolvedThreatsAreCountedAndGroupedAndResolvingOneDropsIt() {
        dao.insert(log(TYPE_APP, "com.bad.app", null, 1_000L), log(TYPE_APP, "com.bad.app", null, 2_000L),
            log(TYPE_FILE, null, "/sdcard/a.apk", 3_000L), log(TYPE_APP, "com.old.app", null, 500L, resolved = true))
        assertEquals(3L, dao.countThreatVirusScan())
        assertEquals(listOf("com.bad.app"), dao.getPacakageNameAppThreatLogs())
        assertEquals(listOf("/sdcard/a.apk"), dao.getFileNameThreatLogs())
        assertEquals(2, dao.getAppThreatLogs().size)

        val first = dao.countUnResolveThreatApp("com.bad.app").first()
        first.isResolve = true
        dao.update(first)
        assertEquals(1, dao.countUnResolveThreatApp("com.bad.app").size)
        assertEquals(2L, dao.countThreatVirusScan())
        assertEquals(TYPE_APP, dao.getAppThreat(first.uid)!!.type)
    }

    @Test
    fun cleanupKeepsTheLogFoundExactlyAtTheCutoff() {
        dao.insert(log(TYPE_FILE, null, "/a", 1_000L), log(TYPE_FILE, null, "/b", 2_000L))
        assertEquals(1, dao.deleteLogs(2_000L))
        assertEquals(listOf("/b"), dao.getFileThreatLogs().map { it.filePath })
    }
}
