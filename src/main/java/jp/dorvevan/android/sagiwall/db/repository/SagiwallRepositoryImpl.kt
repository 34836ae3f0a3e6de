/*
 * Implements the repository over the SagiwallDao fetched from ScanDatabase at construction. The
 * whitelist methods run DAO work on Dispatchers.IO inside runBlocking, so the caller waits for the
 * result, while deleteLogs stays a suspend call that forwards to the DAO in the caller's context.
 */
package jp.dorvevan.android.sagiwall.db.repository

import android.content.Context
import androidx.lifecycle.LiveData
import javax.inject.Inject
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.sagiwall.SagiwallDao
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.room.sagiwall.SagiwallWhitelists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class SagiwallRepositoryImpl @Inject constructor(
    private val context: Context
): SagiwallRepository {

    /**
     * Fetched once per repository instance; every method shares it.
     */
    val dao: SagiwallDao = ScanDatabase.getDatabase(context).sagiwallDao()

    override fun getLogs(): LiveData<List<SagiwallScanLog>> {
        TODO("Not yet implemented")
    }

    override fun insert(scanLog: SagiwallScanLog) {
        TODO("Not yet implemented")
    }

    override suspend fun deleteLogs(to: Long) {
        dao.deleteLogs(to)
    }

    override fun insertOrUpdateWhiteList(whiteList: SagiwallWhitelists): SagiwallWhitelists {
        return runBlocking {
            // The non-null assertion turns a null DAO result into a NullPointerException.
            withContext(Dispatchers.IO) { dao.insertOrUpdate(whiteList)!! }
        }
    }

    override fun loadWhiteList(): List<SagiwallWhitelists> {
        return runBlocking {
            withContext(Dispatchers.IO) { dao.loadWhitLists() }
        }
    }

    override fun deleteWhiteList(whiteList: SagiwallWhitelists) {
        return runBlocking {
            withContext(Dispatchers.IO) { dao.deleteWhiteList(whiteList) }
        }
    }

}
