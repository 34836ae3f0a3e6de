package jp.norvemex.security.spamcall.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.melrovik.sdk.numbersearch.type.UpdateResultStatus
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import kotlinx.coroutines.Dispatchers

/**
 * 迷惑電話番号データベースの更新処理（SpamCallRepositoryImpl.setUpdateDatabaseScheduleから登録される）
 */
class SpamCallUpdateDatabaseWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val repository = SpamCallRepositoryImpl(Dispatchers.IO, applicationContext)
        return try {
            when (repository.updateDatabase().status) {
                UpdateResultStatus.ERROR -> Result.retry()
                else -> Result.success()
            }
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
