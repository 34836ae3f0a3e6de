/*
 * Handles the result of an auth step that may yield an authorization code or a pending state. On
 * success with a code, unless an abort or the deadline intervenes, it calls the authcode API with
 * the remaining time. A pending result with a code restarts authenticateSBAuth on the thread pool
 * with that remaining time. Any other result closes the waiting overlay and completes.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import java.util.Date

internal class AuthRetryCallback(
    private val startTime: Date,
    private val timeoutMillis: Int,
    private val control: SBAuthControl,
    private val completed: (ErrorTypes, SBServiceStatus) -> Unit,
    private val wifiGuideActive: Boolean,
    private val activity: Activity?,
    private val authOptions: Int,
    private val retryHandler: ((ErrorTypes, Int) -> ErrorTypes)?
) : (ErrorTypes, SBServiceStatus, String?) -> Unit {
    override fun invoke(errorType: ErrorTypes, serviceStatus: SBServiceStatus, code: String?) {
        val elapsed = Date().time - startTime.time
        // Remaining budget in milliseconds: a 30000 ms timeout with 12000 ms elapsed leaves 18000.
        // It goes negative once the deadline has passed.
        val remaining = (timeoutMillis - elapsed).toInt()
        if (errorType == ErrorTypes.succeeded && code != null) {
            when {
                control.isAborting -> { // 中断要求が入っている場合はガードかける
                    WaitingOverlay.closeOverlay()
                    val canceledError = ErrorTypes.canceledByApp
                    completed(canceledError, SBServiceStatus(canceledError, "中断要求により認証処理を中断"))
                }
                // The deadline check is skipped while wifiGuideActive is set, so a late code still
                // goes on to the authcode call.
                !wifiGuideActive && remaining < 0  -> { // 時間切れの場合の中断処理
                    WaitingOverlay.closeOverlay()
                    val canceledError = ErrorTypes.canceledByApp
                    completed(canceledError, SBServiceStatus(canceledError, "時間切れにより認証処理を中断"))
                }
                else -> {
                    // 認証コードからpostデータ生成
                    val postData = SBAuthApiAuthCodeRequest(control, null, code)
                    control.callApi(activity, "authcode", SBAuthApiAuthCodeRequest.serializer(), postData, authOptions, remaining, OverlayCloseCallback(completed))
                }
            }
        } else {
            when  {
                // 保留状態の場合は残り時間で認証処理を再実行
                errorType == ErrorTypes.pending && code != null -> {
                    RetryConnectionTask.threadPool.execute { control.authenticateSBAuth(activity, authOptions, remaining, retryHandler, completed) }
                }
                else -> { // リクエストの失敗・中断など
                    WaitingOverlay.closeOverlay()
                    completed(errorType, serviceStatus)
                }
            }
        }
    }
}
