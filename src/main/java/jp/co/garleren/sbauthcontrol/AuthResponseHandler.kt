/*
 * Routes the server response of an API call to its next step. A succeeded code saves the status
 * and completes. An authenticationRequest code first tries cellular CASIS authentication; failing
 * that, it posts to the main thread to show either the Wi-Fi disable guide or the auth page,
 * clearing cookies first when asked. Any other code completes with an error. The popup paths store
 * their SBAuthPopupControl in the control so abortAuthentication can close it.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import android.os.Handler
import android.os.Looper
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.AuthOptions
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes

internal class AuthResponseHandler(
    private val activity: Activity?,
    private val control: SBAuthControl,
    private val completed: (ErrorTypes, SBServiceStatus, String?) -> Unit,
    private val authOptions: Int,
    private val specificTimeout: Int?
) : (ErrorTypes, SBAuthApiAuthResponse) -> Unit {
    override fun invoke(errorType: ErrorTypes, responseInfo: SBAuthApiAuthResponse) {
        // Falls back to the application context when no Activity was given, so popups and
        // preference writes still have a Context.
        val contextNotActivity = activity?: control.appContext
        // タスク実行中ではないので実行インスタンスは削除
        control.activeTask = null
        // errorCode is matched as exact strings; any other value, null included, falls through to
        // the final error branch.
        val isSuccess = responseInfo.errorCode == "succeeded"
        val isRequestAuth = responseInfo.errorCode == "authenticationRequest"
        when {
            // 成功時処理
            isSuccess -> {
                val status = SBServiceStatus(responseInfo, SBServiceStatus.StatusSourceTypes.latest)
                // 状態保存
                status.saveToPref(contextNotActivity)
                completed(ErrorTypes.succeeded, status, null)
            }
            isRequestAuth -> {
                // セルラー接続で認証できる場合はそちらで処理
                if (!contains(authOptions, AuthOptions.MobileNetworkRequestDisabled)
                    && contains(authOptions, AuthOptions.NetworkAuth)
                    && responseInfo.authenticateUrl != null && responseInfo.redirectUri != null
                    && control.callCasisAuthenticateByCellular(responseInfo.authenticateUrl!!, responseInfo.redirectUri!!, authOptions, specificTimeout, completed)) {
                    // callCasisAuthenticateByCellular returns true only when it got a cellular
                    // network and started the request; completion then comes from that request, so
                    // nothing else runs here.
                    return
                }
                // 遷移系処理の実行
                val navigateAuthPage = {
                    // 認証ページの起動
                    SBAuthPopupControl().also {
                        control.activePopupControl = it
                        // The !! rely on the null checks made before this lambda is called. The
                        // timeout falls back to defaultTotalTimeout when no specific timeout was
                        // given.
                        it.navigateToAuthPage(contextNotActivity, control, authOptions, responseInfo.authenticateUrl!!, responseInfo.redirectUri!!, specificTimeout
                            ?: control.defaultTotalTimeout, AuthPageCallback(control, completed))
                    }
                }
                val navigateWifiDisableFlow = {
                    // WiFi無効化案内画面の起動
                    SBAuthPopupControl().also {
                        control.activePopupControl = it
                        it.navigateToWifiDisableGuide(contextNotActivity, control, authOptions, responseInfo.wifiDisableGuideUrl!!) { errorType, maybeCuid ->
                            control.activePopupControl = null
                            completed(errorType, SBServiceStatus(errorType), maybeCuid)
                        }
                    }
                }
                // Screens must be launched on the main looper, so the choice of screen happens
                // inside this post and invoke returns before any screen opens. The Wi-Fi guide
                // wins over the auth page when both URLs are present.
                Handler(Looper.getMainLooper()).post {
                    if (responseInfo.wifiDisableGuideUrl != null) {
                        // wifiDisableGuideUrlが存在しているならWiFi無効化案内を出す
                        navigateWifiDisableFlow()
                    } else if (responseInfo.authenticateUrl != null && responseInfo.redirectUri != null) {
                        // 認証ページの遷移
                        val clearCookieTask: () -> Unit = {
                            navigateAuthPage()
                        }
                        // CookieClear設定時はクッキーのクリア後に遷移
                        when {
                            (contains(authOptions, AuthOptions.CookieClear)) -> {
                                // clearCookie takes the navigation as its continuation, so the
                                // auth page opens only after the cookies are cleared.
                                SBAuthControlCore.clearCookie(contextNotActivity, clearCookieTask)
                            }
                            else -> {
                                clearCookieTask()
                            }
                        }
                    } else {
                        // 遷移先が無い場合はレスポンス誤り
                        control.activePopupControl = null
                        completed(
                            ErrorTypes.unexcepted,
                            SBServiceStatus(
                                ErrorTypes.unexcepted,
                                "レスポンスエラー"
                            ), null
                        )
                    }
                }
            }
            else -> {
                // 通信が成功している場合はレスポンスのエラー種別を使う
                val errorTypes = when (errorType) {
                    // A transport success with an unexpected code means the server itself reported
                    // the error, so its errorType is used; a transport failure keeps the transport
                    // errorType.
                    ErrorTypes.succeeded -> responseInfo.errorType
                    else -> errorType
                }
                completed(errorTypes,  SBServiceStatus(responseInfo), null)
            }
        }
    }
}
