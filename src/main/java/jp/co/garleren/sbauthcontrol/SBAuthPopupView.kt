/*
 * Drives a popup web view through two mobile-line authentication flows. The first loads an auth
 * page and waits for a redirect that carries a "code" query value. The second shows a Wi-Fi
 * disable guide that finishes when Wi-Fi goes off, or when a login URI starts an auth API call and
 * a URL matching that call's result is later reached. Each flow sets pageType before calling the
 * base navigateUrl, because its URL handler does nothing while pageType is unknown, and its error
 * handler resets pageType before passing the result to the caller. Results leave through
 * completePopup, and error alerts are built on the main looper with a message chosen by error
 * type.
 */
package jp.co.garleren.sbauthcontrol

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import jp.norvemex.security.R

/**
 * Passes the control's popupBackCloseEnabled to the base popup. sbauthControl is kept for the
 * top-bar setting, the login UI type and creating the auth API task.
 */
internal class SBAuthPopupView(context: Context, containerView: View?, val sbauthControl: SBAuthControl) : PopupWebView(context, containerView,
    sbauthControl.popupBackCloseEnabled
) {
    /**
     * Records which flow owns the web view; both URL handlers act only while the value is not
     * unknown.
     */
    enum class PageTypes {
        unknown,
        waiting,
        wifiDisableGuide,
        auth,
    }

    companion object {
        /**
         * Matched by prefix in the Wi-Fi guide flow, where a URL starting with it starts the auth
         * API call.
         */
        const val LoginUri = "sbauth://action/login"
        /**
         * Passed as the message of a pending completion when Wi-Fi is reported disabled.
         */
        const val NetworkReadyUri = "sbauth://action/networkReady"
    }

    /**
     * Set to auth or wifiDisableGuide just before navigation, and set back to unknown by the error
     * handlers and the error alert callback.
     */
    var pageType: PageTypes = PageTypes.unknown
    /**
     * Holds the cancel action returned by NetworkControl.waitForWifiDisable, and stays a no-op
     * until a Wi-Fi guide has been shown.
     */
    var waitCancelLambda: () -> Unit = {}

    init {
        // popupBaseView may be null, in which case the top-bar setting is not applied.
        val topBarView = popupBaseView?.findViewById<View>(R.id.popupTopBarView)
        if (topBarView != null) {
            topBarView.visibility = if (sbauthControl.popupTopBarEnabled) { View.VISIBLE } else { View.GONE }
        }
    }

    /**
     * Runs the stored cancel action before the base cancel, then returns the base result
     * unchanged.
     */
    override fun cancelWaiting(context: Context): Boolean {
        waitCancelLambda()
        return super.cancelWaiting(context)
    }

    /**
     * This method does not call showPopup itself; the popup is revealed only from the handler,
     * when an HTTP error arrives with LoginAuth set. For example, with only WaitingOverlay set,
     * each http page shows the overlay and the redirect completes the popup without it ever
     * appearing.
     */
    fun navigateToAuthPage(context: Context, urlString: String, redirectUri: String, options: Int, extra: Int,
                           completed: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)) {

        /**
         * URL遷移時のoverrideUrlコールバックを処理する処理オブジェクトクラス。
         * リダイレクトURIを検知した場合や、ページロードが失敗した場合は、ポップアップを完了する。
         */
        @Suppress("ClassName")
        class AuthUrlHandler(
            val context: Context,
            val redirectUri: String,
            val options: Int): ((String, Int?) -> Boolean) {
            /**
             * Checks the redirect prefix first, then an HTTP error, then a plain http/https
             * navigation. Branches that complete the popup fall through to return false.
             */
            override fun invoke(urlString: String, errorCode: Int?): Boolean {
                val phase = this@SBAuthPopupView.pageType
                if (phase != PageTypes.unknown) {
                    if (urlString.startsWith(redirectUri)) {
                        // リダイレクションを検知した場合．．．
                        // 回線認証を完了する。

                        // コードを取り出す。
                        val code: String? = UrlQuerySanitizer(urlString).getValue("code")
                        // An empty code counts as a missing one, so "redirectUri?code=" ends as
                        // mobileNetworkUnavailable.
                        if (code != null && code.isNotEmpty()) {
                            // コードを取得できた場合は成功。
                            this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.succeeded, code)
                        } else {
                            // コードがない場合は未認証状態が継続したものとして処理する。
                            Log.i("SBAuth", "回線認証失敗 ($options)")
                            this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable)
                        }
                    } else if (errorCode != null && urlString.startsWith("http")) {
                        // HTTPエラーが返ってきた場合．．．
                        // オプションに応じて、エラー完了とするか、ポップアップを表示する。
                        if (contains(options, SBAuthControlCore.AuthOptions.LoginAuthWithoutUI)) {
                            // LoginAuthWithoutUI is checked before LoginAuth, so with both set the
                            // result is loginRequired and the popup is not shown.
                            Log.i("SBAuth", "ログインページが返されたためエラー ($options)")
                            this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.loginRequired)
                        } else if (contains(options, SBAuthControlCore.AuthOptions.LoginAuth)) {
                            // Closes the overlay so the page underneath is visible, then returns
                            // true without completing, which leaves the flow open for the user's
                            // login.
                            WaitingOverlay.closeOverlay()
                            this@SBAuthPopupView.showPopup()
                            return true
                        } else {
                            Log.i("SBAuth", "ログインページが返されたためエラー ($options)")
                            this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable)
                        }
                    } else if (errorCode == null && (urlString.startsWith("http:") || urlString.startsWith("https:"))) {
                        // http:またはhttps:で始まるURLに遷移する場合は、オプションに応じて待機オーバレイを表示する。
                        if (contains(options, SBAuthControlCore.AuthOptions.WaitingOverlay)) {
                            WaitingOverlay.showOverlay(context)
                        }
                        return true
                    }
                }

                return false
            }
        }

        /**
         * ページ処理の完了時に呼ばれる処理オブジェクトクラス。
         * ページ種別をリセットし、完了コールバックで結果を通知する。
         */
        @Suppress("ClassName")
        class AuthErrorHandler(
            val completed: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)
        ) : ((SBAuthControlCore.ErrorTypes, String?) -> Unit) {
            override fun invoke(errorType: SBAuthControlCore.ErrorTypes, message: String?) {
                // Resetting before calling completed means a new navigation started from inside
                // completed keeps its own pageType.
                this@SBAuthPopupView.pageType = PageTypes.unknown
                completed(errorType, message)
            }
        }

        // 回線認証ページのロードを開始する。
        val urlHandler = AuthUrlHandler(context, redirectUri, options)
        val errorHandler = AuthErrorHandler(completed)
        // Must be set before navigateUrl, since AuthUrlHandler ignores every URL while pageType is
        // unknown.
        pageType = PageTypes.auth
        super.navigateUrl(context, urlString, urlHandler, errorHandler)
    }

    fun navigateToWifiDisableGuide(context: Context, urlString: String, options: Int, requestCode: Int, completed: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)) {

        // ポップアップの完了を一度だけ行うためのフラグと、認証API完了後の遷移先URI
        val wifiDisableFlag = AtomicBoolean(false)
        // Passed to the WifiAuthResponseHandler of the auth API call; WifiUrlHandler compares
        // later URLs against its element.
        val nextUri = Ref.ObjectRef<String?>()

        /**
         * Wi-Fiの無効化を検知したときに、ネットワーク準備完了URIでポップアップを完了する処理。
         */
        @Suppress("ClassName")
        class WifiReadyCallback(private val wifiDisableFlag: AtomicBoolean, private val view: SBAuthPopupView, private val context: Context)
            : () -> Unit
        {
            override fun invoke() {
                // Whichever of this callback and the nextUri branch sets the flag first completes
                // the popup; the later one does nothing.
                if (wifiDisableFlag.compareAndSet(false, true)) {
                    val nextUri = NetworkReadyUri
                    // Completes as pending, with NetworkReadyUri as the message instead of a code.
                    view.completePopup(context, SBAuthControlCore.ErrorTypes.pending, nextUri)
                }
            }
        }

        /**
         * ページ処理の完了時に呼ばれる処理オブジェクトクラス。
         * ページ種別をリセットし、完了コールバックで結果を通知する。
         */
        @Suppress("ClassName")
        class WifiErrorHandler(
                val completed: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)
        ) : ((SBAuthControlCore.ErrorTypes, String?) -> Unit) {
            override fun invoke(errorType: SBAuthControlCore.ErrorTypes, message: String?) {
                // Uses the same reset-then-notify order as the auth page handler.
                this@SBAuthPopupView.pageType = PageTypes.unknown
                completed(errorType, message)
            }
        }

        /**
         * エラーアラートが閉じられたときのコールバックオブジェクトクラス。
         * ボタンのインデックスに関係なく、エラー内容でポップアップを完了する。
         */
        @Suppress("ClassName")
        class ErrorAlertCallback(private val view: SBAuthPopupView, private val context: Context, private val errorType: SBAuthControlCore.ErrorTypes) : ((Int) -> Unit) {
            override fun invoke(index: Int) {
                // The button index is ignored; showErrorAlert passes BUTTON_POSITIVE for both OK
                // and cancel.
                view.pageType = PageTypes.unknown
                view.completePopup(context, errorType, "")
            }

        }

        /**
         * 認証APIの完了コールバックオブジェクトクラス。
         * 待機オーバレイを閉じ、受け取った遷移先URIを保持する。
         */
        @Suppress("ClassName")
        class WifiAuthCallback(private val nextUri: Ref.ObjectRef<String>,
                               private val view: SBAuthPopupView,
                               private val context: Context): ((String?) -> Unit)
        {
            override fun invoke(error: String?) {
                if (error != null) {
                    WaitingOverlay.closeOverlay()

                    nextUri.element = error
                } else {
                    WaitingOverlay.closeOverlay()
                }
            }
        }

        /**
         * Wi-Fi無効化ガイドページ用のオーバーライドURLコールバック処理。
         * ログインURIを検知した場合は認証APIを呼び出し、その結果の遷移先URIを検知した場合はポップアップを完了する。
         */
        @Suppress("ClassName")
        class WifiUrlHandler(
            private val nextUri: Ref.ObjectRef<String?>,
            private val wifiDisableFlag: AtomicBoolean,
            private val context: Context,
            private val options: Int,
            private val requestCode: Int
        ) : ((String, Int?) -> Boolean) {
            override fun invoke(urlString: String, errorCode: Int?): Boolean {
                if (this@SBAuthPopupView.pageType != PageTypes.unknown) {
                    // Starts the login auth API call and then falls through to return false. The
                    // popup stays open until a URL matches nextUri or the Wi-Fi callback fires.
                    if (urlString.startsWith(LoginUri)) {
                        if (contains(options, SBAuthControlCore.AuthOptions.WaitingOverlay)) {
                            WaitingOverlay.showOverlay(context, WaitingOverlay.OverlayTypes.light)
                        }
                        val sbauthControl = this@SBAuthPopupView.sbauthControl
                        // The request type comes from the control's loginUiType, so the API call
                        // follows the configured login UI.
                        val requestType = sbauthControl.loginUiType.toRequestType()
                        val request = SBAuthApiAuthRequest(sbauthControl, null,
                            SBAuthApiAuthRequest.AuthTypes.login, requestType, true, false, false)
                        sbauthControl.createApiCallTask("auth", SBAuthApiAuthRequest.serializer(), request, requestCode,
                            WifiAuthResponseHandler(nextUri, this@SBAuthPopupView, context)).start()
                    } else if (urlString.startsWith(nextUri.element ?: "@@")) {
                        if (wifiDisableFlag.compareAndSet(false, true)) {
                            val code: String? = UrlQuerySanitizer(urlString).getValue("code")
                            if (code != null && code.isNotEmpty()) {
                                this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.succeeded, code)
                            } else {
                                this@SBAuthPopupView.completePopup(context, SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable)
                            }
                        }
                    } else if (errorCode != null) {
                        WaitingOverlay.closeOverlay()
                        // An errorCode of 0 only closes the overlay and leaves the popup open. For
                        // example, -2 gives networkUnavailable and -6 gives networkError.
                        if (errorCode != 0) {
                            // -2 はホスト名解決の失敗
                            val errorType = if (errorCode == -2) {
                                SBAuthControlCore.ErrorTypes.networkUnavailable
                            } else {
                                SBAuthControlCore.ErrorTypes.networkError
                            }
                            // The popup completes only once the alert is dismissed, through
                            // ErrorAlertCallback with an empty message.
                            this@SBAuthPopupView.showErrorAlertByErrorType(context, errorType,
                                ErrorAlertCallback(this@SBAuthPopupView, context, errorType))
                        }
                    } else if (urlString.startsWith("http:") || urlString.startsWith("https:")) {
                        if (contains(options, SBAuthControlCore.AuthOptions.WaitingOverlay)) {
                            WaitingOverlay.showOverlay(context)
                        }
                        return true
                    }
                }

                return false
            }
        }

        val urlHandler = WifiUrlHandler(nextUri, wifiDisableFlag, context, options, requestCode)
        val errorHandler = WifiErrorHandler(completed)

        // Unlike the auth page, the guide is shown at once, before its URL loads.
        showPopup()

        // Set after showPopup but before the Wi-Fi wait and navigation, so WifiUrlHandler acts on
        // the first URL.
        pageType = PageTypes.wifiDisableGuide

        // Registered before navigation, so Wi-Fi can be reported disabled even before the guide
        // page loads. The returned cancel action is kept for cancelWaiting.
        this.waitCancelLambda = NetworkControl.waitForWifiDisable(context, WifiReadyCallback(wifiDisableFlag, this, context))

        super.navigateUrl(context, urlString, urlHandler, errorHandler)
	}

    fun showErrorAlert(context: Context, title: String, message: String, closed: (Int) -> Unit = { _ -> }) {
		// Posts to the main looper so the dialog is built and shown on the UI thread, whatever
		// thread calls this.
		Handler(Looper.getMainLooper()).post {
            val builder = AlertDialog.Builder(context)

            builder.setTitle(title)
            builder.setMessage(message)
            // The positive button reports its own index, BUTTON_POSITIVE.
            builder.setPositiveButton("OK") {
                _, which -> closed(which)
            }
            builder.setIcon(android.R.drawable.ic_dialog_alert)

            // Dismissing by back press or an outside tap also reports BUTTON_POSITIVE, so closed
            // receives the same index as for OK.
            builder.setOnCancelListener {
                closed(DialogInterface.BUTTON_POSITIVE)
            }
            builder.show()
        }
    }

	fun showErrorAlertByErrorType(context: Context, errorType: SBAuthControlCore.ErrorTypes,
                                  closed: (Int) -> Unit = { _ -> }) {
        val stringID:Int
        when (errorType) {
            // Both network-unavailable types share one message. Every other type, including
            // succeeded and pending, falls to the generic network error text.
            SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable, SBAuthControlCore.ErrorTypes.networkUnavailable -> {
                stringID = R.string.sbauthControl_error_networkUnavailable
            }
            else -> {
                stringID = R.string.sbauthControl_error_networkError
            }
        }
        showErrorAlert(context,
                context.getString(R.string.sbauthControl_webview_errorAlert_title),
                context.getString(stringID),
                closed)
	}
}
