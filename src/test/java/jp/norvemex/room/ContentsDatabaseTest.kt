package jp.norvemex.room

import jp.norvemex.room.content.data.Category
import jp.norvemex.room.content.data.ContentEntity
import jp.norvemex.room.content.data.Thumbnail
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentsDatabaseTest {
    @Test
    fun newsItemIsStoredReplacedAndDeletedById() = runBlocking {
        val dao = ContentsDatabase.getDatabase(RuntimeEnvironment.getApplication()).contentDao()
        val item = ContentEntity("n1", "2026-01-02T00:00:00+09:00", "2026-01-02T00:00:00+09:00", "t", "s",
            Category("news"), Thumbnail("http://img", 10, 20), true, "http://link", "b", true)
        dao.insertContentList(listOf(item))
        dao.insertOrUpdate(item.copy(unread = false))
        val stored = dao.getContentById("n1")!!
        assertEquals("news", stored.category.id)
        assertEquals(20, stored.thumbnail.width)
        assertEquals(false, stored.unread)
        assertEquals(1, dao.fetchAllContent().size)
        dao.delete(stored)
        assertNull(dao.getContentById("n1"))
    }
}
