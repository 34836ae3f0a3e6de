/*
 * Asks the grace-period endpoint about a device and product and reports the result through a
 * callback. checkPeriod builds the query URL and wraps it in a RetryConnectionTask whose callback
 * inspects each connection outcome. It then starts the task and returns it. Where the callback
 * reports a final result it mostly returns RetryTypes.none; otherwise it falls through to
 * RetryTypes.normal.
 */
package jp.co.garleren.sbauthcontrol

/**
 * 猶予期間チェッククラス
 */
class PeriodCheck {

    /**
     * Of these values, checkPeriod only produces succeeded, failed, serverError, canceledByApp and
     * networkError.
     */
    enum class ErrorTypes {
        unknown, 				        //不明
        succeeded, 					//成功
        failed, 						//汎用的失敗
        canceledByApp, 				//アプリケーションによるキャンセル
        networkUnavailable, 			//ネットワークに接続されていない
        networkError, 					//ネットワークエラー
        serverError, 					//サーバーエラー
        serverBusy, 					//サーバー混雑中
        serverMaintenance, 			    //サーバーメンテナンス
        unexcepted, 					//予期しないエラー
    }

    companion object {

        /**
         * 猶予期間チェック
         * @param productKey 商品キー
         * @param deviceId デバイスGUID
         * @param timeoutMills タイムアウト (ミリ秒) デフォルトは 30秒
         * @param resultHandler  結果受領ハンドラ
         */
        fun checkPeriod(productKey: String?, deviceId: String, timeoutMills: Int = 30000, resultHandler: ((ErrorTypes, String?) -> Unit)): RetryConnectionTask {
            // A null product key is sent as an empty productId parameter.
            val productKey_ = productKey ?: ""
            val url = "https://verify.example/product_auth/gracePeriodCheck.do?checkId=$deviceId&productId=$productKey_"

            val task = RetryConnectionTask(
                    null,
                    url = url,
                    timeoutParam = timeoutMills,
                    userAgent = SBAuthControlCore.UserAgent,
            ){ execStatus, connection, responseBin, networkException ->
                when(execStatus) {
                    RetryConnectionTask.TaskStatus.completed ->
                    {
                        // 接続完了（ステータスコードを問わず）
                        if (connection?.responseCode?.div(100) == 2) {
                            // ステータスコードがが2xx系 => ステータスコードと結果で判定
                            if (responseBin != null && responseBin.isNotEmpty()) {
                                // Decodes the body with the platform default charset.
                                val xmlText = String(responseBin)
                                // Takes the quoted returnCode value of a response tag and allows
                                // spaces after the equals sign; for <response id="1"
                                // returnCode="OK"> the group is OK. The tag needs at least one
                                // other character before returnCode.
                                val matchResult = Regex("<response[^>]+returnCode=\\s*\"([^\"]*)\"").find(xmlText)
                                if (matchResult != null) {
                                    val groupText = matchResult.groupValues[1]
                                    resultHandler(ErrorTypes.succeeded, groupText)
                                    return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                                }
                            }
                            // A 2xx reply without a readable returnCode is reported as failed only
                            // once the task is finished; before that the callback falls through to
                            // RetryTypes.normal.
                            if (execStatus.isFinished()) {
                                resultHandler(ErrorTypes.failed, null)
                                return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                            }
                        } else {
                            // ステータスコードがが2xx系以外
                            if (execStatus.isFinished()) {
                                connection?.responseCode
                                // A non-2xx reply is reported as serverError only when the task is
                                // finished.
                                resultHandler(ErrorTypes.serverError, null)
                                return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                            }
                            else {
                                connection?.responseCode
                            }
                        }
                    }

                    // Cancel and timeout are both reported as canceledByApp; this branch returns
                    // no value of its own, so the callback ends with RetryTypes.normal.
                    RetryConnectionTask.TaskStatus.finishedByCancel,
                    RetryConnectionTask.TaskStatus.finishedByTimeout  ->
                    {
                        // タスクからキャンセルされた
                        resultHandler(ErrorTypes.canceledByApp, null)

                    }

                    else -> {
                        // 終了している場合のみ結果を通知する
                        if (execStatus.isFinished()) {
                            // Any other status reports nothing until finished, then networkError
                            // if an exception came with it and failed otherwise.
                            if (networkException != null) {
                                resultHandler(ErrorTypes.networkError, null)
                                return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                            }
                            else {
                                // unexpected error
                                resultHandler(ErrorTypes.failed, null)
                                return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                            }
                        }
                    }
                }
                // Default result for every path that has not returned none.
                RetryConnectionTask.RetryTypes.normal
            }
            // The task is started before it is returned, so the caller gets it already running.
            task.start()
            return task
        }
    }
}
