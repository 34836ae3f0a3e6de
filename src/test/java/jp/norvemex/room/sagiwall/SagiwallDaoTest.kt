package jp.norvemex.room.sagiwall

import androidx.room.Room
import jp.norvemex.room.ScanDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SagiwallDaoTest {
    private lateinit var db: ScanDatabase
    private lateinit var dao: SagiwallDao

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScanDatabase::class.java)
            .allowMainThreadQueries().build()
        dao = db.sagiwallDao()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun whitelistEntriesAddedWithoutIdGetTheirOwnRowsAndEditsReplaceInPlace() {
        val first = dao.insertOrUpdate(SagiwallWhitelists(0L, "Bank", "https://bank.example/", "DOMAIN"))!!
        val second = dao.insertOrUpdate(SagiwallWhitelists(0L, "Shop", "https://shop.example/a", "FULL_URL"))!!
        assertNotEquals(first._id, second._id)
        assertEquals(listOf("https://bank.example/", "https://shop.example/a"), dao.loadWhitLists().map { it.url })

        first.title = "My bank"
        dao.insertOrUpdate(first)
        val all = dao.loadWhitLists()
        assertEquals(2, all.size)
        assertEquals("My bank", all.first { it._id == first._id }.title)

        dao.deleteWhiteList(second)
        assertEquals(listOf(first._id), dao.loadWhitLists().map { it._id })
    }

    @Test
    fun existenceCheckMatchesOnMethodOrUrl() {
        dao.insertOrUpdate(SagiwallWhitelists(0L, null, "https://bank.example/", "DOMAIN"))
        assertEquals(1, dao.checkExistenceOfWhiteListItem("DOMAIN", "https://other.example/").size)
        assertEquals(1, dao.checkExistenceOfWhiteListItem("FULL_URL", "https://bank.example/").size)
        assertTrue(dao.checkExistenceOfWhiteListItem("FULL_URL", "https://other.example/").isEmpty())
        assertTrue(dao.checkWhiteListItem("SAME_PATH").isEmpty())
    }

    @Test
    fun detectionLogNewestFirstCappedAt150AndCleanupKeepsTheCutoff() {
        for (i in 1..160) {
            dao.insertOrUpdateForLog(SagiwallScanLog(0L, "d$i", "info", "phishing", url = "https://x$i.example/", timestampMills = i * 1000L))
        }
        val shown = dao.fetchThreatLogDescLimit150()
        assertEquals(150, shown.size)
        assertEquals(160_000L, shown.first().timestampMills)
        assertEquals(11_000L, shown.last().timestampMills)

        assertEquals(9, dao.deleteLogs(10_000L))
        assertEquals(10_000L, dao.getAllLog().last().timestampMills)
    }
}
