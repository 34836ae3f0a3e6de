/*
 * Handles the auth API response that follows the Wi-Fi disable guidance. If it carries an
 * authenticate URL, the redirect URI goes into the shared reference and the URL is loaded into the
 * popup's web view on the main thread. Otherwise the waiting overlay is closed and an error dialog
 * chosen by the error type is shown.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import kotlin.jvm.internal.Ref
import jp.norvemex.security.R

//===============================================
// WifiAuthResponseHandler : WiFi無効化案内からの認証レスポンスで呼び出されるClosureクラス
//===============================================
internal class WifiAuthResponseHandler(val redirectUri: Ref.ObjectRef<String?>, val popupView: SBAuthPopupView, val context: Context): (ErrorTypes, SBAuthApiAuthResponse) -> Unit {
    fun handleResponse(errorType: ErrorTypes, response: SBAuthApiAuthResponse) {
        if (response.authenticateUrl != null) {
            redirectUri.element = response.redirectUri
            Handler(Looper.getMainLooper()).post {
                loadAuthUrl(popupView, response)
            }
        } else {
            WaitingOverlay.closeOverlay()
            // 結果URLが null の場合はエラーダイアログ表示
            popupView.showErrorAlertByErrorType(context, errorType)
        }
    }

    override operator fun invoke(errorType: ErrorTypes, response: SBAuthApiAuthResponse) {
        handleResponse(errorType, response)
    }

    companion object {
        fun loadAuthUrl(popupView: SBAuthPopupView, response: SBAuthApiAuthResponse) {
            // Loading silently does nothing if the popup has no base view, no web view with that
            // id, or the response URL is null.
            val popupBaseView = popupView.popupBaseView ?: return
            val webView = popupBaseView.findViewById<WebView>(R.id.webView)
            webView?.loadUrl(response.authenticateUrl ?: return)
        }
    }
}
