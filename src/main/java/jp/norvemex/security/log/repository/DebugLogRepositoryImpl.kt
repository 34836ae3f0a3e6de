package jp.norvemex.security.log.repository

import android.content.Context
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.debug.DebugLog
import jp.norvemex.room.debug.DebugLogDao
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugLogRepositoryImpl @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context
) : DebugLogRepository {

    /**
     * Resolved once per repository instance, when it is constructed.
     */
    val dao: DebugLogDao = ScanDatabase.getDatabase(context).degugLogDao()

    override fun inserLicenseLog(data : String) {
        // Each call starts a new scope that nothing holds or cancels, so the insert outlives the
        // caller; SupervisorJob keeps one failed insert from touching others.
        CoroutineScope(SupervisorJob()).launch {
            withContext(Dispatchers.IO) {
                dao.insert(
                    DebugLog(
                        logId = 0L
                        , logData = data
                        , logLevel = 6
                        , time = System.currentTimeMillis()
                    )
                )
            }
        }
    }

    override suspend fun getLicenseLog(): List<DebugLog> {
        // Runs on the caller's coroutine context, not on ioDispatcher.
        return dao.getLicenseDebugLog()
    }
}
