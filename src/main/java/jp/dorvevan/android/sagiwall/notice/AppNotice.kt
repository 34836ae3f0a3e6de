/*
 * Keeps one shared notice definition in memory, persists it to a private app file, and refreshes
 * it from the network through AppNoticeHelper. initialize must run first: it fills the cache from
 * the file or, failing that, downloads it. It then registers two periodic jobs with JobScheduler,
 * both handled by AppNoticeJobService and told apart by a type extra. Later downloads go through
 * updateAppNoticeDef, which swaps the cache, removes notices that dropped out and saves the file.
 * fileLock serialises file reads and writes, and replaceLock serialises cache swaps.
 */
package jp.dorvevan.android.sagiwall.notice

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.util.Log

import java.io.FileInputStream
import java.io.FileOutputStream

import jp.co.garleren.sbauthcontrol.RetryConnectionTask

class AppNotice {
    companion object {

        /**
         * Both job ids target the same service, so they must stay distinct; scheduling with an id
         * already in use replaces that job.
         */
        const val AppNoticeUpdateJobId = 10
        const val AppNoticeNoticeJobId = 11
        const val JobKey_JobType = "type"
        const val JobType_UpdateJob = "update-job"
        const val JobType_NoticeJob = "notice-job"
        const val AppNoticeDefCacheFileName = "AppNoticeDefCache.json"

        val fileLock = Object()
        val replaceLock = Object()

        /**
         * Null means not yet initialised. getCache then hands out a new default object each call,
         * so changes made to it are not kept.
         */
        var _cache: AppNoticeDef? = null
        fun getCache(): AppNoticeDef {
            return _cache ?: AppNoticeDef()
        }

        /**
         * Returns false without ever calling completion when decideUrl yields null or empty, and
         * true with no callback when already initialised. Otherwise completion runs synchronously
         * when a stored definition loads, or later once the download finishes.
         */
        fun initialize(context: Context, completion: (Boolean)->Unit): Boolean {
            if (AppNoticeHelper.decideUrl().isNullOrEmpty()) {
                // キャンペーン設定がされていない
                return false
            }
            if (_cache != null) {
                // 既に初期化済み
                return true
            }

            // 最初は保存済みを読み込み、次にurlから読み込み、その後定期更新
            _cache = loadFromStore(context)
            if (_cache != null) {
                // 保存済みがある場合(既存キャンペーン)は処理完了
                completion(true)
            } else {
                // 保存済みが無い場合(新規or失効済み)は保存済みが無いことを設定してから処理
                _cache = AppNoticeDef()
                // The empty default set just above keeps _cache non-null, which
                // replaceAppNoticeDef needs before it will accept the downloaded definition.
                AppNotice.updateAppNoticeDef(context) {status ->
                    completion(status)
                }
            }
            // Scheduling happens even while the download is pending, using the current cache's
            // interval; updateAppNoticeDef reschedules if the downloaded interval differs.
            return setupScheduler(context)
        }

        // キャッシュを更新し、差分を返す
        fun replaceAppNoticeDef(newDef: AppNoticeDef): Pair<List<AppNoticeEntry>, List<AppNoticeEntry>>? {
            // Stays null when the cache is null, so nothing is swapped before initialize.
            var result: Pair<List<AppNoticeEntry>, List<AppNoticeEntry>>? = null

            synchronized(replaceLock) {
                // replaceInstance compares old and new; updateAppNoticeDef treats the second list
                // of the pair as notices to remove.
                _cache?.let { cache ->
                    result = cache.replaceInstance(newDef)

                    _cache = newDef
                }
            }

            return result
        }

        fun noticeNextNotification(context: Context, update: Boolean = false): List<AppNoticeEntry> {
            val entries = AppNoticeNotification.noticeNextNotification(context)
            // The file is rewritten only when at least one entry was posted.
            if (entries.isNotEmpty()) {
                // 同期処理で保存
                saveToStore(context)
            }
            return entries
        }

        fun setupScheduler(context: Context, update: Boolean = false): Boolean {
            // Both results are ignored, so this reports true even when a schedule call fails.
            setupUpdateScheduler(context, update)
            setupNoticeScheduler(context, update)
            return true
        }

        fun setupUpdateScheduler(context: Context, update: Boolean = false) : Boolean {
            if ("https://notice.example/app-notification/app.json".isEmpty()) {
                // キャンペーン設定がされていないので登録しない
                return true
            }

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // 未登録 or アップデート時のみ登録
            val currentJob = if (update) {
                null
            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                // getPendingJob needs API 24, so older devices scan every pending job for a
                // matching id.
                jobScheduler.allPendingJobs.firstOrNull{it.id == AppNoticeUpdateJobId}
            } else {
                jobScheduler.getPendingJob(AppNoticeUpdateJobId)
            }
            // With update true, a job that already exists is rescheduled under the same id,
            // replacing it.
            if (update || currentJob == null) {
                // 登録されたjobの種類を区別するデータを作成
                val jobExtras = PersistableBundle()
                jobExtras.putString(JobKey_JobType, JobType_UpdateJob)

                val componentName = ComponentName(context, AppNoticeJobService::class.java)
                val builder = JobInfo.Builder(AppNoticeUpdateJobId, componentName)
                // Only the update job requires a network; the notice job built below sets no
                // network constraint.
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                // Minutes to milliseconds: an interval of 60 gives 60 * 1000 * 60 = 3,600,000 ms.
                // The Long factor makes the product Long.
                builder.setPeriodic(60 * 1000 * getCache().updateIntervalMinute.toLong())
                builder.setPersisted(true)
                val result = jobScheduler.schedule(
                    builder
                        .setExtras(jobExtras)
                        .build()
                )
                Log.d("AppNoticeJob", "アプリ通知更新ジョブ開始 (result:$result interval:${getCache().updateIntervalMinute})")

                return (result == JobScheduler.RESULT_SUCCESS)
            }

            Log.d("AppNoticeJob", "アプリ通知更新ジョブ登録済み")
            return true
        }

        fun setupNoticeScheduler(context: Context, update: Boolean = false) : Boolean {
            if ("https://notice.example/app-notification/app.json".isEmpty()) {
                // キャンペーン設定がされていないので登録しない
                return true
            }

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // 未登録 or アップデート時のみ登録
            val currentJob = if (update) {
                null
            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                jobScheduler.allPendingJobs.firstOrNull{it.id == AppNoticeNoticeJobId}
            } else {
                jobScheduler.getPendingJob(AppNoticeNoticeJobId)
            }
            if (update || currentJob == null) {
                // 登録されたjobの種類を区別するデータを作成
                val jobExtras = PersistableBundle()
                jobExtras.putString(JobKey_JobType, JobType_NoticeJob)

                val componentName = ComponentName(context, AppNoticeJobService::class.java)

                val builder = JobInfo.Builder(AppNoticeNoticeJobId, componentName)
                builder.setPeriodic(60 * 1000 * getCache().updateIntervalMinute.toLong())
                builder.setPersisted(true)
                val result = jobScheduler.schedule(
                    builder
                        .setExtras(jobExtras)
                        .build()
                )
                Log.d("AppNoticeJob", "アプリ通知表示ジョブ開始 (result:$result interval:${getCache().updateIntervalMinute})")

                return (result == JobScheduler.RESULT_SUCCESS)
            }

            Log.d("AppNoticeJob", "アプリ通知表示ジョブ登録済み")
            return true
        }

        /**
         * needReschedule is computed before replaceAppNoticeDef, because afterwards getCache
         * already returns newDef and the two intervals would always match.
         */
        fun updateAppNoticeDef(context: Context, completion: ((Boolean)->Unit)?) {
            loadUrl(null) { taskStatus, newDef ->
                if (newDef != null) {
                    // 通知間隔が変更される場合は後でスケジューラを更新
                    val needReschedule = getCache().updateIntervalMinute != newDef.updateIntervalMinute

                    // 保存済みのものとの差分をノーティフィケーションマネージャに登録
                    val replaceResult = replaceAppNoticeDef(newDef)
                    // Null only when the cache was never initialised; in that case no notices are
                    // removed or posted, but newDef is still saved.
                    if (replaceResult != null) {
                        // 無効になった通知を除去
                        AppNoticeNotification.removeNotices(context, replaceResult.second)

                        // 新規の通知をpending listに追加
                        AppNoticeNotification.noticeNextNotification(context)

                        // removed/added は以後捨てる
                    }

                    // 発行していた通知の保存済データを更新
                    saveToStore(context, newDef)

                    // スケジューラ更新
                    if (needReschedule) setupScheduler(context, true)

                    // 完了通知
                    completion?.invoke(true)
                } else {
                    // 更新処理失敗
                    completion?.invoke(false)
                }
            }
        }

        /**
         * Holding fileLock keeps a read from overlapping a write by saveToStore. A missing file,
         * an I/O error or a parse failure all return null.
         */
        fun loadFromStore(context: Context): AppNoticeDef? {
            synchronized(fileLock) {
                var fis: FileInputStream? = null
                try {
                    fis = context.openFileInput(AppNoticeDefCacheFileName)
                    val byteArrayToWrite = fis.readBytes()
                    val json = String(byteArrayToWrite)
                    // The finally block still closes the stream after this return.
                    return AppNoticeDef.create(json)
                } catch (e: Exception) {
                } finally {
                    fis?.close()
                }
                return null
            }
        }

        /**
         * Without an argument, whatever getCache returns is written. Write errors are swallowed,
         * so the caller cannot tell a save failed.
         */
        fun saveToStore(context: Context, appNoticeDef: AppNoticeDef? = null) {
            val def = appNoticeDef ?: getCache()
            synchronized(fileLock) {
                var fos: FileOutputStream? = null
                try {
                    // MODE_PRIVATE truncates any earlier file, so each save replaces the whole
                    // stored definition.
                    fos = context.openFileOutput(AppNoticeDefCacheFileName, Context.MODE_PRIVATE)
                    val data = def.getJsonString().toByteArray()
                    fos.write(data)
                } catch (e: Exception) {
                } finally {
                    fos?.close()
                }
            }
        }

        /**
         * A null urlString is passed through unchanged to AppNoticeHelper.loadUrl.
         */
        fun loadUrl(urlString: String? = null, completion: (status: RetryConnectionTask.TaskStatus, appNoticeDef: AppNoticeDef?)->Unit) {
            AppNoticeHelper.loadUrl(urlString, completion)
        }
    }
}
