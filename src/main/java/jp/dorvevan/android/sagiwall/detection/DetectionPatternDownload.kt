/*
 * Downloads the detection pattern file, checks it against a published hash, replaces the app's
 * local copy and then reports the outcome. doInBackground first asks checkLastDateConfirmed
 * whether a run is due and a newer version exists. It then claims the shared DetectionExecStat
 * flag, fetches the hash list, downloads, verifies and writes the file. Its finally block always
 * calls execFinish, which releases the flag unless another run holds it, posts a
 * DetectionUpdateResult to the optional LiveData and may reschedule. setLastUpdated and
 * setLastDateConfirmed store times both in DetectionPatternUpdate's fields and in preferences.
 */
package jp.dorvevan.android.sagiwall.detection

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import jp.dorvevan.android.sagiwall.AppController
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.connection.AppUrlConnection
import jp.dorvevan.android.sagiwall.db.AppLog
import jp.dorvevan.android.sagiwall.preference.AppPreference
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.sagiwall.SagiwallData
import jp.norvemex.sagiwall.R

class DetectionPatternDownload(
        private var parent: DetectionPatternUpdate?,
        val context: Context,
        val result: MutableLiveData<Event<DetectionUpdateResult>>? = null) {

    /**
     * When true, checkLastDateConfirmed applies the schedule and version gate before downloading.
     * It is cleared once a newer version is found or the gate rejects the run.
     */
    @JvmField
    var isCheck: Boolean = false

    /**
     * Only affects logging: a run writes log entries only when isAuto is true and parent.isManual
     * is false.
     */
    @JvmField
    var isAuto: Boolean = false

    /**
     * Set true after a successful write and also for benign skips (no schedule, not yet due,
     * already up to date). It is passed to execFinish as the result.
     */
    private var success: Boolean = false

    /**
     * Defaults to success and is overwritten by whichever check ends the run; it is read only in
     * execFinish and setUpdateScheduler.
     */
    private var statusDetail: Int = STATUS_DETAIL_SUCCESS

    /**
     * Early returns inside the try still pass through finally, so a result is posted for every
     * path. The summary log after finally runs only when the try block completes without
     * returning, or after the outer catch.
     */
    fun doInBackground(url: String, hashUrl: String, isUpdate: Boolean) {
        var `in`: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            // todo: error check 未確認
            CTLog.d(LOG_TAG, String.format("doInBackground(%s): start!!", url))
            CTLog.echoDebugNetworkInfo(context, LOG_TAG)
            // 更新チェック
            if (!checkLastDateConfirmed()) {
                // If the gate set the flag itself (for example, a weekly schedule on the wrong
                // weekday), it is released here. A RUNNING status means another run owns the flag,
                // so it is left untouched.
                if (statusDetail != STATUS_DETAIL_ERR_RUNNING) DetectionExecStat.execStat = false
                isCheck = false
                return
            }
            // ダウンロード中判定
            if (DetectionExecStat.execStat) {
                CTLog.d(LOG_TAG, String.format("download task canceled."))
                // This run ends without touching the flag, and execFinish also keeps it because of
                // this status.
                statusDetail = STATUS_DETAIL_ERR_RUNNING
                return
            }
            DetectionExecStat.execStat = true
            // From here on, context is the application context from Sagiwall, shadowing the
            // constructor's context.
            val context = Sagiwall.getInstance().context
            val hashMap = DetectionPatternUpdate.downloadHashFile(context, hashUrl)
            if (hashMap == null) {
                // ハッシュ値取得失敗
                AppLog.logging(context, context.getString(R.string.log_update_hashfile_loaderror), null)
                statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
                return
            }
            // The hash list is keyed by file name; only the entry for the pattern file is used.
            val hash = hashMap["sbaowd01.sbd"]
            if (hash == null) {
                // ハッシュ値検証エラー
                AppLog.logging(context, context.getString(R.string.log_update_hashfile_error), null)
                statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
                return
            }
            CTLog.d(LOG_TAG, "connection start!!")
            // If no connection can be created, the method returns here; finally still disconnects
            // nothing and posts the result.
            connection = AppUrlConnection.createHttpUrlConnection(URL(url)) ?: return
            connection.requestMethod = "GET"
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.connect()
            val responsCode = connection.responseCode
            `in` = connection.inputStream
            // Only 200 leads to a download; 404 and 408 are reported as communication errors; any
            // other code ends the run with the status still at its default.
            when (responsCode) {
                HttpURLConnection.HTTP_OK -> {
                    // パターンファイルダウンロード処理へ進む
                    CTLog.d(LOG_TAG, "download start!!")
                    // ダウンロードした内容をバイト配列変換.
                    var downloadData: ByteArray? = null
                    try {
                        val input = BufferedInputStream(`in`, 1024)
                        val output = ByteArrayOutputStream()
                        val buffer = ByteArray(1024)
                        var size: Int
                        // read returns -1 at end of stream; otherwise size holds the number of
                        // bytes filled this pass, up to 1024.
                        while (input!!.read(buffer).also { size = it } != -1) {
                            output!!.write(buffer, 0, size)
                        }
                        output.flush()
                        output.close()
                        input.close()
                        downloadData = output.toByteArray()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        var log = true
                        // Example: isAuto = true and isManual = false keeps log true; a manual run
                        // or a non-auto run suppresses the entry.
                        if (parent!!.isManual || !isAuto) {
                            // 手動更新 or 自動更新以外はログ出力しないフラグを立てる
                            log = false
                        }
                        if (log) {
                            AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " " + context.getString(R.string.log_update_ng), null)
                        }
                        statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
                        return
                    }
                    // ハッシュ値検証
                    val calHash = DetectionPatternUpdate.computeHash(downloadData)
                    // The check happens before any write, so a mismatched or failed hash leaves
                    // the existing pattern file as it was.
                    if (calHash == null || calHash != hash) {
                        // ハッシュ値検証エラー
                        AppLog.logging(context, context.getString(R.string.log_update_patternfile_error), null)
                        statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
                        return
                    }
                    // ファイル書き込み
                    try {
                        // 既存パターンファイル上書き
                        val outStream = Sagiwall.getInstance().context.openFileOutput(
                                "sbaowd01.sbd",
                                Context.MODE_PRIVATE)
                        // MODE_PRIVATE replaces the existing file's contents with the verified
                        // bytes.
                        outStream.write(downloadData)
                        outStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        var log = true
                        if (parent!!.isManual || !isAuto) {
                            // 手動更新 or 自動更新以外はログ出力しないフラグを立てる
                            log = false
                        }
                        if (log) {
                            AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " " + context.getString(R.string.log_update_ng), null)
                        }
                        return
                    }
                    // The broadcast is sent only when setVersion reports true, and it is
                    // restricted to this app's own package.
                    if (InspectionServiceImpl.setVersion(context)) {
                        var intent = Intent(AppController.ActionKey_SbdVersionUpdate)
                        intent.setPackage(context.getPackageName())
                        context.sendBroadcast(intent)
                    }
                    // success is set only after the file is written; setLastUpdated then stamps
                    // both the last-updated and last-confirmed times.
                    success = true
                    // 最終チェック日時更新
                    setLastUpdated()
                }
                HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_CLIENT_TIMEOUT -> {
                    // 404, 408
                    var log = true
                    if (parent!!.isManual || !isAuto) {
                        // 手動更新 or 自動更新以外はログ出力しないフラグを立てる
                        log = false
                    }
                    if (log) {
                        AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " " + context.getString(R.string.log_update_ng), null)
                    }
                    statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
                    return
                }
                else -> {
                    // 200, 404, 408以外のステータスコードは、ダウンロードせずに終了する。
                }
            }
        } catch (e: Exception) {
            // Any exception not handled above ends up here as a communication error; finally still
            // runs afterwards.
            e.printStackTrace()
            var log = true
            if (parent!!.isManual || !isAuto) { // 手動更新 or 自動更新以外はログ出力しないフラグを立てる
                log = false
            }
            if (log) {
                AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " " + context.getString(R.string.log_update_ng), null)
            }
            statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
        } finally {
            try {
                if (`in` != null) {
                    `in`.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (connection != null) {
                connection.disconnect()
            }

            // 非同期通知
            execFinish(this.success, isUpdate)
        }
        var log = true
        if (parent!!.isManual || !isAuto) {
            // 手動更新 or 自動更新以外はログ出力しないフラグを立てる
            log = false
        }

        // 結果ログ出力
        if (log) {
            AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " " + context.getString(R.string.log_update_updated) + InspectionServiceImpl.sStrVersionSbd, null)
        }
    }

    private fun execFinish(isSuccess: Boolean, isUpdate: Boolean) {

        // The flag is cleared unless this run was rejected because another run held it.
        if (statusDetail != STATUS_DETAIL_ERR_RUNNING) DetectionExecStat.execStat = false
        // The LiveData is optional; with no observer supplied, only the rescheduling step runs.
        result?.let {
            it.postValue(Event(DetectionUpdateResult(isSuccess, statusDetail, isUpdate)))
        }
        setUpdateScheduler(context)
    }

    private fun setUpdateScheduler(context: Context) {
        if (parent!!.isManual) {
            // Only a failed manual run with a communication error is rescheduled; automatic runs
            // and benign skips are not.
            if (!success && statusDetail == STATUS_DETAIL_ERR_COMMUNICATION) {
                // 手動更新、かつ異常終了の場合、再スケジュール
                DetectionPatternUpdateScheduler.setUpdateScheduler(context, true)
            }
        }
    }

    private fun checkLastDateConfirmed(): Boolean {
        // 自動更新チェック以外は以下の処理は行わない
        if (!isCheck) {
            // With no check requested, the download proceeds unconditionally.
            return true
        }
        // パターン最新チェック実行中の場合は重複実行しない
        if (DetectionExecStat.execStat) {
            statusDetail = STATUS_DETAIL_ERR_RUNNING
            return false
        }
        if (Sagiwall.getInstance().context == null) {
            statusDetail = STATUS_DETAIL_ERR_RUNNING
            return false
        }
        val context = Sagiwall.getInstance().context
        // 手動更新以外の場合は以下の処理を行う
        if (!parent!!.isManual) {
            // The flag is raised during the schedule checks. Returns with OUT_OF_RANGE or
            // ALREADY_UPDATED leave it raised until execFinish clears it.
            DetectionExecStat.execStat = true
            val repository: DataStoreRepository = DataStoreRepositoryImpl(context)
            val sagiwallData = SagiwallData(repository)
            // チェックしない場合は終了
            when (sagiwallData.getUpdateSchedule()) {
                // Schedule 0 means no automatic check: the run ends as a successful OUT_OF_RANGE.
                // Any value other than 0 or 2 skips straight to the time-of-day check.
                0 -> {
                    success = true
                    statusDetail = STATUS_DETAIL_OUT_OF_RANGE
                    return false
                }
                2 -> {
                    val day = sagiwallData.getUpdateWeek()
                    val today = Calendar.getInstance(Locale.US)
                    today.time = Date()
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 to 6; for
                    // example, Wednesday is 4, which becomes 3, and is compared with the stored
                    // weekday.
                    val week = today[Calendar.DAY_OF_WEEK] - 1
                    if (day != week) {
                        // 今週は実行しない
                        return false
                    }
                }
            }
            // ＜パターン最新チェック日時設定＞＜期間内チェック＞＜パターン最新チェック＞
            val now = Calendar.getInstance(Locale.US)
            // This becomes today's date at the configured hour and minute, not a stored past time.
            val lastCheck = Calendar.getInstance(Locale.US)
            // 時分を引き算
            val hour = sagiwallData.getUpdagteTimeHour()
            val min = sagiwallData.getUpdagteTimeMinute()
            lastCheck[Calendar.HOUR_OF_DAY] = hour
            lastCheck[Calendar.MINUTE] = min
            lastCheck[Calendar.SECOND] = 0
            lastCheck[Calendar.MILLISECOND] = 0
            // Example: with the time set to 03:00 and the current time 02:30, today's slot has not
            // been reached yet, so nothing is done.
            if (lastCheck.after(now)) {
                // 自動更新日時の未到達のためログ不要
                statusDetail = STATUS_DETAIL_OUT_OF_RANGE
                success = true
                return false
            }
            // 既に最終確認日時を過ぎていた場合は処理を終了する
            if (DetectionPatternUpdate.lastDateConfirmed != null && lastCheck.time.before(DetectionPatternUpdate.lastDateConfirmed!!)) {
                // 自動更新日時を過ぎてパターン最新チェック済みとなったためログ不要
                statusDetail = STATUS_DETAIL_OUT_OF_RANGE
                success = true
                return false
            }
            // Released before the version check, because doInBackground would otherwise see the
            // flag and cancel itself as a duplicate.
            DetectionExecStat.execStat = false
        }
        val patternVer: String?
        patternVer = parent!!.checkLastDateConfirmed(context)
        // A null version means the last-confirmed check failed, so it is reported as a
        // communication error.
        if (patternVer == null) {
            // 最終チェック日確認エラー +910
            statusDetail = STATUS_DETAIL_ERR_COMMUNICATION
            return false
        }
        // 同バージョン通知未実装のため旧バージョン通知のみ実装
        if (patternVer != InspectionServiceImpl.sStrVersionSbd
                && patternVer.compareTo(InspectionServiceImpl.sStrVersionSbd!!) >= 0) {
            // 【patternVer > curVer】新通知が届いた場合は通知
            isCheck = false
            // A newer version is detected by plain string comparison: different from the current
            // value and ordering at or after it lexicographically.
            return true
        }
        // 【patternVer <= curVer】旧通知の場合は通知せず
        statusDetail = STATUS_DETAIL_ALREADY_UPDATED
        // An equal or older version counts as a successful ALREADY_UPDATED result, and no download
        // happens.
        success = true
        return false
    }

    /**
     * 最終更新日時を更新する
     */
    fun setLastUpdated() {
        // データ設定
        val context = Sagiwall.getInstance().context
        // A successful update also counts as a confirmation, which also resets the retry count.
        setLastDateConfirmed(context)
        // The in-memory time is set even when no context is available; only the preference write
        // is skipped.
        DetectionPatternUpdate.lastUpdated = Date()
        if (Sagiwall.getInstance().context == null) {
            return
        }
        // 設定を登録
        val patternDate = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(DetectionPatternUpdate.lastUpdated)
        // The preference stores only the day, in yyyy/MM/dd format, while the in-memory field
        // keeps the full time.
        AppPreference.setLastUpdated(Sagiwall.getInstance().context, patternDate)
    }

    fun setLastDateConfirmed(context: Context?) {
        // This full timestamp is what checkLastDateConfirmed compares with today's scheduled time
        // to skip a second run on the same day.
        DetectionPatternUpdate.lastDateConfirmed = Date()

        if (context == null) {
            return
        }
        // データ設定
        val patternDate = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(DetectionPatternUpdate.lastDateConfirmed)
        AppPreference.setLastDateConfirmed(context, patternDate)
        // Resetting the retry counter here ties retries to confirmation, not to the download.
        AppPreference.resetRetryUpdate(context)
    }

    /**
     * Negative values are errors, 0 is a plain success, and positive values are non-error skips.
     */
    companion object {
        const val STATUS_DETAIL_ERR_RUNNING = -1
        const val STATUS_DETAIL_ERR_COMMUNICATION = -2
        const val STATUS_DETAIL_SUCCESS = 0
        const val STATUS_DETAIL_ALREADY_UPDATED = 1
        const val STATUS_DETAIL_OUT_OF_RANGE = 2

        /** Log tag
         */
        val LOG_TAG = "DetectionPatternDownload"
    }
}
