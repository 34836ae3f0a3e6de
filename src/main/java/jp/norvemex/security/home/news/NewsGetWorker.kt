/*
 * Runs as a WorkManager coroutine job on the IO dispatcher that fetches news and notices, stores
 * them, and notifies the user when newer news appears. doWork first checks the stored EULA flag
 * through isEulaAgreed and the last authorized license. It then fetches and saves the content,
 * scans the news items for a publish time newer than the stored latest time, and records that
 * time. The stored latest-news time is the state carried between runs and decides both what counts
 * as new and whether to notify.
 */
package jp.norvemex.security.home.news

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.repository.ApiRepositoryImpl
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NewsGetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
): CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val logRepository = DebugLogRepositoryImpl(Dispatchers.IO, appContext)
        // The log entry is written before any check, so it is recorded even on runs that stop at
        // the EULA or license gate.
        logRepository.inserLicenseLog("ニュースの定期処理を実行します")
        return withContext(Dispatchers.IO) {
            // 利用規約の同意状態の確認
            if (!isEulaAgreed(appContext.applicationContext)) {
                return@withContext Result.failure()
            }

            // ライセンス項目のチェック
            val repository = LicenseRepositoryImpl(Dispatchers.IO, appContext)
            val licenseInfo = repository.loadLastAuthorizedLicenseInfoFromPref()
            // A missing license record (null) does not stop the job; only a stored license that
            // reports not authorized does.
            if (licenseInfo != null && !licenseInfo.isAuthorized()) {
                return@withContext Result.failure()
            }

            // ニュースと告知の情報を取得
            val newsRepository = ApiRepositoryImpl(appContext)
            val contentList = newsRepository.fetchGetNewsAndNotice() ?: run {
                // 取得できなかった場合はリトライか終了
                if (runAttemptCount > 3) {
                    return@withContext Result.failure()
                }
                return@withContext Result.retry()
            }

            // 取得したニュースと告知を保存
            newsRepository.saveContents(contentList)

            // ニュースの中から最新のもの取得
            var latestMillis = 0L
            val repositoryImpl = ScanRepositoryImpl(appContext)
            val contentsList = repositoryImpl.fetchContent().reversed()
            // With no stored time the baseline is 0, so any news item with a positive time counts
            // as newer.
            val latestNewsMillis = newsRepository.getLatestNewsMillis() ?: 0L
            contentsList.forEach { content ->
                if (content.category.id == "news") {
                    val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    // The text is parsed with the ISO offset format, and the resulting local
                    // date-time is then placed in the device's default zone to get epoch
                    // milliseconds.
                    val localDate = LocalDateTime.parse(content.publishedAt, formatter)
                    val zoneId = ZoneId.systemDefault()
                    val zonedDateTime = ZonedDateTime.of(localDate, zoneId)
                    val millis = zonedDateTime.toInstant().toEpochMilli()
                    // Keeps the largest time that is also newer than the stored one; e.g. stored
                    // 1000 and items 900, 1500, 1200 leave latestMillis at 1500.
                    if (latestNewsMillis < millis && latestMillis < millis) {
                        latestMillis = millis
                    }
                }
            }

            // 最新のニュースを通知
            if (0 < latestMillis) {
                // On the first run the stored time is 0, so the newest time is only recorded and
                // nothing is shown; later runs notify when something newer appears.
                if (0 < latestNewsMillis) {
                    // 通知処理
                    val intent = HomeActivity.createNews(context = appContext)
                    // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent,
                    // and the fixed text (its hash is the id) replaces any earlier news notification.
                    val pendingIntent = PendingIntent.getActivity(
                        appContext,
                        NotificationUtil.RequestCode.ShowLatestNewsNotification.ordinal,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    NotificationUtil().showNotification(
                        context = appContext,
                        title = appContext.getString(R.string.notification_latest_news),
                        text = appContext.getString(R.string.notification_latest_news),
                        channelId = "notice_message_channel",
                        pendingIntent = pendingIntent,
                        isAutoCancel = true,
                        level = NotificationManager.IMPORTANCE_DEFAULT
                    )
                }
                // Saved whether or not a notification was shown, so the same news does not notify
                // again on the next run.
                newsRepository.setLatestNewsMillis(latestMillis)
            }

            return@withContext Result.failure()
        }
    }


    /**
     * 利用規約の同意状態の確認
     * @param context コンテキスト
     */
    fun isEulaAgreed(context: Context): Boolean {
        // Blocks the calling thread until the DataStore read finishes; a missing "eula_agree"
        // value counts as not agreed.
        var isAgreed = false
        runBlocking {
            val repository = DataStoreRepositoryImpl(context)
            isAgreed = repository.getBoolean("eula_agree") ?: false
        }
        return isAgreed
    }

}
