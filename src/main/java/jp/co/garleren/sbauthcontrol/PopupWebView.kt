package jp.co.garleren.sbauthcontrol

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.atomic.AtomicBoolean
import jp.norvemex.security.R

//===============================================
// PopupWebView : 認証ページ・WiFi無効化案内を表示するWebViewポップアップ
// containerView 指定時はそのビュー(SBAuthPopupActivity)を、未指定時はダイアログを利用する
//===============================================
open class PopupWebView(context: Context, containerView: View?, val backCloseEnabled: Boolean) {
    var popupBaseView: View? = containerView
        ?: LayoutInflater.from(context).inflate(R.layout.activity_popup_web_view, null)

    private val completedFlag = AtomicBoolean(false)
    private var completedHandler: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)? = null
    private var dialog: Dialog? = null
    private val ownsView = containerView == null
    private val uiContext = context

    init {
        // 表示要求があるまでページは裏で読み込む
        popupBaseView?.visibility = View.INVISIBLE
    }

    fun showPopup() {
        Handler(Looper.getMainLooper()).post {
            val baseView = popupBaseView ?: return@post
            baseView.visibility = View.VISIBLE
            if (ownsView && dialog == null && !completedFlag.get()) {
                dialog = Dialog(uiContext).also {
                    it.setContentView(baseView)
                    it.setCancelable(backCloseEnabled)
                    it.setOnCancelListener { _ -> completePopup(uiContext, SBAuthControlCore.ErrorTypes.canceledByUser) }
                    it.show()
                }
            }
        }
    }

    fun navigateUrl(context: Context, url: String, overrideUrl: (String, Int?) -> Boolean,
                    completed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        completedFlag.set(false)
        completedHandler = completed
        val webView = popupBaseView?.findViewById<WebView>(R.id.webView)
        if (webView == null) {
            completePopup(context, SBAuthControlCore.ErrorTypes.unexcepted)
            return
        }
        Handler(Looper.getMainLooper()).post {
            webView.settings.javaScriptEnabled = true
            SBAuthControlCore.WebViewUserAgent?.let { webView.settings.userAgentString = it }
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val next = request.url.toString()
                    // http/https で処理済みとされた場合も、遷移自体はWebViewで続ける
                    val handled = overrideUrl(next, null)
                    return handled && !(next.startsWith("http:") || next.startsWith("https:"))
                }

                override fun onPageStarted(view: WebView, pageUrl: String, favicon: Bitmap?) {
                    if (pageUrl != url) overrideUrl(pageUrl, null)
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) overrideUrl(request.url.toString(), error.errorCode)
                }
            }
            webView.loadUrl(url)
        }
    }

    fun completePopup(context: Context, errorType: SBAuthControlCore.ErrorTypes, value: String? = null) {
        if (!completedFlag.compareAndSet(false, true)) return
        val handler = completedHandler
        completedHandler = null
        Handler(Looper.getMainLooper()).post {
            popupBaseView?.findViewById<WebView>(R.id.webView)?.stopLoading()
            dialog?.dismiss()
            dialog = null
        }
        handler?.invoke(errorType, value)
    }

    open fun cancelWaiting(context: Context): Boolean {
        if (completedFlag.get()) return false
        completePopup(context, SBAuthControlCore.ErrorTypes.canceledByUser)
        return true
    }
}
