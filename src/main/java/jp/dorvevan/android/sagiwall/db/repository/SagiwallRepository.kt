/*
 * Declares data access for scan logs and whitelist entries: logs are read as observable LiveData,
 * deleteLogs suspends, and the whitelist calls return their results directly.
 */
package jp.dorvevan.android.sagiwall.db.repository

import androidx.lifecycle.LiveData
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.room.sagiwall.SagiwallWhitelists

interface SagiwallRepository {
    fun getLogs(): LiveData<List<SagiwallScanLog>>
    fun insert(scanLog: SagiwallScanLog)
    suspend fun deleteLogs(to: Long)
    fun insertOrUpdateWhiteList(whiteList: SagiwallWhitelists): SagiwallWhitelists
    fun loadWhiteList(): List<SagiwallWhitelists>
    fun deleteWhiteList(whiteList: SagiwallWhitelists)
}
