/*
 * Keeps the local blacklist in step with the server. updateBlackList throttles on syncTimeMillis,
 * fetches an API key and chains these steps: download, parse the comma-separated header and entry
 * lines, replace the list through BlackListRepository, record the revision in preferences, report
 * the outcome to the server and build an UpdateResult. A local phase variable tracks how far the
 * chain got, so the reported status tells download, parse and save failures apart. Download, parse
 * and save errors are logged and become false rather than failing the Single. A failed result
 * report is logged and replaced by a blank response.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.http.v2.request.BlackListRequest
import com.melrovik.sdk.numbersearch.http.v2.request.BlackListResultRequest
import com.melrovik.sdk.numbersearch.http.v2.response.BlackListResultResponse
import com.melrovik.sdk.numbersearch.result.UpdateResult
import com.melrovik.sdk.numbersearch.type.UpdateResultStatus
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single
import java.net.HttpURLConnection
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Black list updater
 */
internal class BlackListUpdater(
    private val sdkPreferences: SdkPreferencesRepo,
    private val apiClient: ServiceHolder,
    private val blackListRepo: BlackListRepository,
    private val errorLogRepo: ErrorLogRepo,
    private val minimumInterval: Long
) {

    /**
     * downloaded revision
     */
    private var downloadFileRevision: Int = 0


    /**
     * ブラックリストを更新するメソッド
     */
    fun updateBlackList(): Single<UpdateResult> {
        // Throttle on the last run time: a call less than or equal to minimumInterval ms after the
        // last download request is rejected, reporting the stored revision and times unchanged.
        return with(SystemInfo.getCurrentTimeMillis()) {
            // Example with minimumInterval 60000: a last sync at 1000 and now 31000 gives diff
            // 30000, inside 1..60000, so the call is rejected. A diff of 0 or a negative diff,
            // from a clock set back, falls outside the range and a download runs.
            val diff = this - sdkPreferences.syncTimeMillis
            if (diff in 1..minimumInterval) {
                Single.just(
                    UpdateResult(
                        UpdateResultStatus.REJECTED,
                        sdkPreferences.revision,
                        sdkPreferences.nextUpdateTimeMillis,
                        sdkPreferences.lastUpdatedTimeMillis
                    )
                )
            } else {
                // The run time is stamped before the request is made, so a failed download still
                // starts a new throttle window.
                sdkPreferences.syncTimeMillis = this
                // The same API key is the token for both the download request and the result
                // report.
                apiClient.getApiKey().flatMap { downloadBlackList2(it) }
            }
        }
    }

    // ===============================================================================
    // Private 処理
    // ===============================================================================

    private fun downloadBlackList2(token: String): Single<UpdateResult> {
        val request = BlackListRequest(token, sdkPreferences.revision)
        // phase and updateResult are captured by the lambdas below and changed as the chain runs,
        // so when an error is caught phase names the step that failed.
        var phase = Phase.DOWNLOAD
        var updateResult = false
        // Reset so that a run which fails before reading a header does not report a revision
        // parsed by an earlier run.
        downloadFileRevision = 0
        // Traces: HTTP failure keeps phase DOWNLOAD and gives DOWNLOAD_ERROR. A 204 makes
        // parseResponse empty, so the save is skipped and toSingle(true) gives true with
        // PARSE_FILE, which is NO_BL_FILE. A parse or non-2xx error gives DOWNLOAD_FILE_ERROR. A
        // completed save gives SUCCESS, and a failed one gives SAVE_DB_ERROR.
        return apiClient.getApiService()
            .downloadBlackList(request)
            // HTTP通信でエラーが発生したところまでの段階を保持する
            .flatMapMaybe { phase = Phase.PARSE_FILE; parseResponse(it) }
            // HTTP通信には成功したが、内部でエラーになった段階を保持する
            .flatMapSingleElement { phase = Phase.DB_SAVE; saveBlackList(it) }
            .onErrorReturn { logDownloadError(it) }
            .toSingle(true)
            .flatMap { updateResult = it; sendResultStep(token, phase, it) }
            .map { toUpdateResult(updateResult, it) }
    }

    private fun sendResultStep(
        token: String,
        phase: Phase,
        result: Boolean
    ): Single<BlackListResultResponse> {
        val status = phase.getStatus(result)
        // Falls back to the stored revision when this run parsed no header revision, as on a
        // network error or a 204, or when the header revision is 0.
        val revision = if (downloadFileRevision == 0) sdkPreferences.revision else downloadFileRevision
        TblLogger.debug(
            className = TAG,
            detail = String.format(Locale.JAPAN, "revision:%d, status:%d", revision, status.ordinal)
        )
        // The status goes over the wire as its ordinal, so reordering the Status constants changes
        // what the server receives.
        val resultRequest = BlackListResultRequest(token, revision, status.ordinal)
        return sendDownloadResult2(resultRequest)
    }

    /**
     * A failed report never fails the update; the blank response flows on to toUpdateResult.
     */
    private fun sendDownloadResult2(resultRequest: BlackListResultRequest): Single<BlackListResultResponse> {
        return apiClient.getApiService()
            .sendDownloadResult(resultRequest)
            // ここでエラーが発生してもエラーにする必要は無いので、エラーログ採取だけ
            .onErrorReturn { logResultError(it) }
    }

    /**
     * Expects a first line of revision,total,operation followed by one entry per line. Example:
     * the body "12,2,F\n0311\n0322" gives revision 12, total 2, operation "F" and entries
     * ["0311","0322"]. A 204 gives an empty Maybe, and any non-2xx code gives an error.
     */
    private fun parseResponse(response: Response<ResponseBody>): Maybe<BlackListData> {
        if (!response.isSuccessful) {
            return Maybe.error(Throwable("BlackList API server error: ${response.code()}"))
        }
        if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            return Maybe.empty()
        }
        return response.body()?.let {
            val lines = it.string().split("\n").map { line -> line.trim() }
            val header = lines[0].split(",")
            if (header.size < 3) {
                return Maybe.error(Throwable("Invalid BlackList header."))
            }
            // The revision is stored before total is checked, so a header with a bad total still
            // reports the header's revision.
            header[0].toIntOrNull()?.let { rev -> downloadFileRevision = rev }
                ?: return Maybe.error(Throwable("Invalid BlackList header : revision"))
            val total = header[1].toIntOrNull()
                ?: return Maybe.error(Throwable("Invalid BlackList header : total"))
            Maybe.just(BlackListData(downloadFileRevision, total, header[2], lines.drop(1)))
        } ?: Maybe.error(Throwable("BlackList API returns empty"))
    }

    /**
     * The operation "F" passes resetMode true, and any other value passes false. Preferences are
     * written only after the repository completes, so a failed replacement leaves the stored
     * revision as it was, and the next request sends the old revision again.
     */
    private fun saveBlackList(data: BlackListData): Single<Boolean> {
        return blackListRepo.replaceBlackList(data.operation == "F", data.list)
            .andThen(CompletableSource { saveDatabase(data, it) })
            .toSingleDefault(true)
    }

    /**
     * Completes the observer synchronously after writing the revision and update time.
     */
    private fun saveDatabase(data: BlackListData, observer: CompletableObserver) {
        sdkPreferences.revision = data.revision
        sdkPreferences.lastUpdatedTimeMillis = SystemInfo.getCurrentTimeMillis()
        observer.onComplete()
    }

    private fun toUpdateResult(updated: Boolean, response: BlackListResultResponse): UpdateResult {
        // A 204 also arrives with true, so it is reported as UPDATED even though nothing was
        // saved.
        var result = if (updated) UpdateResultStatus.UPDATED else UpdateResultStatus.ERROR
        var nextUpdateTimeMillis: Long? = null
        try {
            // An empty nextDateSecond, as in the blank response from logResultError, skips the
            // server time and uses the fallback.
            if (response.nextDateSecond != "") {
                nextUpdateTimeMillis = response.nextDate.time
                sdkPreferences.serverGivenTimeMillis = nextUpdateTimeMillis
            }
        } catch (e: Exception) {
            // A nextDate that fails to parse is logged here and also falls back to the default.
            errorLogRepo.logError(ErrorCode.PARSE_NEXT_UPDATE_TIME_ERROR.errorCode, e)
        }

        // サーバーから次回更新日時を受け取れなかった場合は8時間後とする
        val mayNexUpdateTime = nextUpdateTimeMillis ?: SystemInfo.getCurrentTimeMillis() + (8 * 60 * 60 * 1000)
        // The stored value is what NextUpdateTime derives from the candidate, and the result reads
        // it back from preferences.
        sdkPreferences.nextUpdateTimeMillis = NextUpdateTime(mayNexUpdateTime).getNextUpdateTime()
        // Revision and last update time come from preferences, so after a failure they still hold
        // the last successful run's values.
        return UpdateResult(
            result,
            sdkPreferences.revision,
            sdkPreferences.nextUpdateTimeMillis,
            sdkPreferences.lastUpdatedTimeMillis
        )
    }

    /**
     * Returning false keeps the chain alive, so a failure status is still reported to the server.
     */
    private fun logDownloadError(error: Throwable): Boolean {
        errorLogRepo.logError(ErrorCode.DOWNLOAD_BLACKLIST_ERROR.errorCode, error)
        return false
    }

    private fun logResultError(error: Throwable): BlackListResultResponse {
        errorLogRepo.logError(ErrorCode.DOWNLOAD_RESULT_ERROR.errorCode, error)
        // ここでエラーが発生しても継続処理するのでエラー時の戻り値で例外を握り潰す。
        return BlackListResultResponse("", "")
    }

    // ===============================================================================
    // Private クラス
    // ===============================================================================

    /**
     * Phase
     */
    private enum class Phase {
        /**
         * in ブラックリスト取得中
         */
        DOWNLOAD {
            override fun getStatus(result: Boolean): BlackListResultRequest.Status {
                return if (result) BlackListResultRequest.Status.UNKNOWN else BlackListResultRequest.Status.DOWNLOAD_ERROR
            }
        },

        /**
         * in ファイルパース中
         */
        PARSE_FILE {
            // In the shown chain, true here arises only from an empty 204 response, because a
            // parsed body moves the phase on to DB_SAVE.
            override fun getStatus(result: Boolean): BlackListResultRequest.Status {
                return if (result) BlackListResultRequest.Status.NO_BL_FILE else BlackListResultRequest.Status.DOWNLOAD_FILE_ERROR
            }
        },

        /**
         * in データベース保存中
         */
        DB_SAVE {
            override fun getStatus(result: Boolean): BlackListResultRequest.Status {
                return if (result) BlackListResultRequest.Status.SUCCESS else BlackListResultRequest.Status.SAVE_DB_ERROR
            }
        };

        /**
         * get result status.
         * @param result result value
         * @return status
         */
        abstract fun getStatus(result: Boolean): BlackListResultRequest.Status
    }

    /**
     * BlackListData
     */
    private data class BlackListData(
        val revision: Int,
        val total: Int,
        val operation: String,
        val list: List<String>
    )

    /**
     * Error code
     */
    enum class ErrorCode(private val code: Int) {
        /** ブラックリスト取得失敗 */
        DOWNLOAD_BLACKLIST_ERROR(0x001),
        /** 次回更新日の解析失敗 */
        PARSE_NEXT_UPDATE_TIME_ERROR(0x002),
        /** in 取得結果送信失敗 */
        DOWNLOAD_RESULT_ERROR(0x003);

        val errorCode: Int get() = ModuleId.BLACKLIST_MANAGER.toErrorCode(code)
    }

    // ===============================================================================
    // companion object
    // ===============================================================================

    companion object {

        /**
         * TAG
         */
        private val TAG: String = javaClass.simpleName
    }

}
