package jp.norvemex.security.spammessage.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
class SpamMessageRepositoryImplTest {
    private val repository = SpamMessageRepositoryImpl(Dispatchers.IO, RuntimeEnvironment.getApplication())

    private fun <T> io(block: suspend () -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { runBlocking { block() } }.get()

    @Test
    fun historyKeepsTheLastYearOfSpamMessagesEachUnderItsOwnId() = io {
        val now = System.currentTimeMillis()
        val recent = repository.insert(body = "link", sender = "0901", timestampMills = now, risk = true)
        val other = repository.insert(body = "hello", sender = "0902", timestampMills = now - 1000)
        repository.insert(body = "old", sender = "0903", timestampMills = now - 400L * 24 * 3600 * 1000)
        assertTrue(recent != other)
        val history = repository.findHistories()
        assertEquals(listOf("link", "hello"), history.map { it.body })
        assertEquals("sms", history[0].protocol)
        assertTrue(history[0].risk)
    }
}
