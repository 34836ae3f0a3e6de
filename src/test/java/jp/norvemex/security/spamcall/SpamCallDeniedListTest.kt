package jp.norvemex.security.spamcall

import android.os.Looper
import com.melrovik.sdk.numbersearch.AccessKey
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.numbersearch.NumberSearchServer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpamCallDeniedListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = NumberSearchServer("adjuster", "secret").start()

    @After
    fun tearDown() {
        TBLNumberSearchClient.destroy()
        server.stop()
    }

    /** Runs the repository call off the main thread while the main looper delivers the SDK's callbacks. */
    private fun <T> onWorker(block: suspend () -> T): T {
        val result = Executors.newSingleThreadExecutor().submit<T> { runBlocking { block() } }
        val end = System.currentTimeMillis() + 10_000
        while (!result.isDone) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result.get(1, TimeUnit.SECONDS)
    }

    @Test
    fun numbersAddedToTheDeniedListAreListedUntilDeleted() {
        val accessKey = AccessKey(server.baseUrl, "register-key", "security", adjuster = "adjuster", secret = "secret")
        assertTrue(TBLNumberSearchClient.create(app, "1.0.6", accessKey, false).isSuccess)
        TBLNumberSearchClient.activate()
        val repository = SpamCallRepositoryImpl(Dispatchers.IO, app)

        val sales = onWorker { repository.addDenyPhoneNumber(DenyPhoneNumber("09012345678", "営業", DenyNumberCategory.SALES_CALL)) }
        onWorker { repository.addDenyPhoneNumber(DenyPhoneNumber("08098765432", "詐欺", DenyNumberCategory.FRAUD_CALL)) }
        assertEquals(setOf("+819012345678", "+818098765432"), onWorker { repository.getDenyPhoneNumber() }.map { it.number }.toSet())

        assertTrue(onWorker { repository.deleteDenyPhoneNumber(sales) })
        val left = onWorker { repository.getDenyPhoneNumber() }
        assertEquals(listOf("+818098765432"), left.map { it.number })
        assertEquals(DenyNumberCategory.FRAUD_CALL, left.single().denyNumberCategory)
    }
}
