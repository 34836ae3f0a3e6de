package jp.norvemex.datastore

import jp.norvemex.datastore.spamcall.SpamCallData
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
class DataStoreRepositoryImplTest {
    @Test
    fun valuesAreTypedAndSharedAcrossRepositories() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val repo = DataStoreRepositoryImpl(context)
        repo.putString("k", "v")
        repo.putInt("n", 3)
        assertEquals("v", DataStoreRepositoryImpl(context).getString("k"))
        assertNull(repo.getInt("k"))
        assertEquals(3, repo.getInt("n"))
        repo.deleteStringKey("k")
        assertNull(repo.getString("k"))
    }

    @Test
    fun spamCallProtectionIsOnUntilTurnedOff() = runBlocking {
        val data = SpamCallData(DataStoreRepositoryImpl(RuntimeEnvironment.getApplication()))
        assertEquals(true, data.isEnabled())
        data.enabled(false)
        assertEquals(false, data.isEnabled())
    }
}
