/*
 * Hosts a popup web view screen that is driven by intents carrying a page type, URL, option bits
 * and timeout, and reports one outcome through SBAuthPopupControl.sendTaskCompleted. The companion
 * holds shared state: sbauthControl, which must be set before launch, and a closeRequest flag.
 * closeActivity sets that flag and broadcasts a close action, which the receiver registered in
 * onCreate handles by reporting the carried error type and finishing. pageType doubles as a
 * once-only guard, because completeTask resets it to unknown, so a later back press, broadcast or
 * onDestroy sends nothing more.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View

import jp.co.garleren.sbauthcontrol.databinding.ActivityPopupWebViewBinding

internal class SBAuthPopupActivity : Activity()
{
    companion object
    {
        const val RequestKey_Url = "url"
        const val RequestKey_PageType = "pageType"
        const val RequestKey_AuthOptions = "authOptions"
        const val RequestKey_Timeout = "timeout"

        const val Request_Key_RedirectUri = "redirectUri"

        const val ResultKey_Value = "value"
        const val ResultKey_ErrorType = "errorType"

        const val ActionKey_CloseRequest =
            "SBAuthPopupActivity.CloseRequest"

        // onCreate finishes at once when this is null, and it is cleared when this activity
        // unregisters its receiver on back press or destroy.
        var sbauthControl: SBAuthControl? = null

        // The waiting page checks this flag, so a close requested before that intent arrives makes
        // the activity finish instead of showing the overlay.
        var closeRequest = false

        fun clearStatus()
        {
            closeRequest = false
        }

        fun closeActivity(
            context: Context,
            errorType: SBAuthControlCore.ErrorTypes = SBAuthControlCore.ErrorTypes.canceledByApp
        )
        {
            closeRequest = true

            // setPackage keeps the broadcast inside this app, and the error type defaults to
            // canceledByApp.
            val intent = Intent(ActionKey_CloseRequest).also {
                it.setPackage(context.packageName)
                it.putExtra(ResultKey_ErrorType, errorType)
            }
            context.sendBroadcast(intent)
        }
    }

    private lateinit var binding: ActivityPopupWebViewBinding
    var popupWebView: SBAuthPopupView? = null
    /**
     * This is non-null only from registration in onCreate until the first successful unregister.
     */
    var closeRequestReceiver: BroadcastReceiver? = null //cancelで実行系統が変わるので
    var pageType: SBAuthPopupView.PageTypes = SBAuthPopupView.PageTypes.unknown

    /**
     * The result is reported only while pageType is not unknown, and then pageType is reset. For
     * example, after a back press reports canceledByUser, the canceledByApp from onDestroy returns
     * false and is never sent.
     */
    fun completeTask(
        errorType: SBAuthControlCore.ErrorTypes, result_val: String? = null
    ): Boolean
    {
        if (pageType == SBAuthPopupView.PageTypes.unknown) return false

        SBAuthPopupControl.sendTaskCompleted(this, errorType, result_val)
        pageType = SBAuthPopupView.PageTypes.unknown

        return true
    }

    fun isReady(): Boolean
    {
        return closeRequestReceiver != null
    }

    override fun onBackPressed()
    {
        // Web history is consumed first, then the waiting page ignores back, and a null control
        // counts as enabled.
        binding.webView?.let {
            if (it.canGoBack())
            {
                it.goBack()
                return
            }
        }

        if (pageType == SBAuthPopupView.PageTypes.waiting) return

        val enabled = sbauthControl?.popupBackCloseEnabled ?: true
        if (!enabled) return

        // The activity finishes only if this path still owns the receiver, but completeTask runs
        // either way.
        if (unregisterCloseRequestReceiver())
        {
            sbauthControl = null
            finish()
        }

        completeTask(SBAuthControlCore.ErrorTypes.canceledByUser)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityPopupWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sbauthControl?.let { control ->

            with(binding.popupTopBarView) {
                if (control.popupTopBarEnabled)
                {
                    visibility = View.VISIBLE
                }
                else
                {
                    visibility = View.GONE
                }
            }

            closeRequestReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent)
                {
                    // Only the first path to unregister proceeds, so duplicate broadcasts or an
                    // earlier back press make this a no-op.
                    if (unregisterCloseRequestReceiver() == false) return

                    completeTask(
                        intent.getSerializableExtra(ResultKey_ErrorType) as? SBAuthControlCore.ErrorTypes
                            ?: SBAuthControlCore.ErrorTypes.canceledByApp
                    )

                    // With an attached overlay, the activity finishes once the overlay has closed,
                    // otherwise after a fixed 300 ms. Passing 0,0 to overridePendingTransition
                    // suppresses the exit animation.
                    WaitingOverlay.detachPopupActivityOverlay()?.let { overlay ->
                        overlay.closeOverlay {
                            finish()
                            overridePendingTransition(0, 0)
                            true
                        }
                    } ?: run {
                        Handler().postDelayed({
                            finish()
                            overridePendingTransition(0, 0)
                        }, 300)
                    }
                }
            }

            registerReceiver(
                closeRequestReceiver, IntentFilter(ActionKey_CloseRequest)
            )

            popupWebView = SBAuthPopupView(this, binding.baseView, control)

            control.activePopupControl?.activePopup = popupWebView

            // The launch intent goes through the same handling as later intents.
            onNewIntent(intent)
        }
            ?: run {
                finish()
            }
    }

    override fun onDestroy()
    {
        popupWebView?.completePopup(
            this, errorType = SBAuthControlCore.ErrorTypes.canceledByApp
        )
        popupWebView = null

        if (unregisterCloseRequestReceiver())
        {
            sbauthControl = null
        }

        // This reports canceledByApp only if nothing was reported earlier.
        completeTask(SBAuthControlCore.ErrorTypes.canceledByApp)

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?)
    {
        if (intent == null) return

        // Intents that arrive before the view exists, or that lack a valid page type, are ignored
        // and leave pageType unchanged.
        val wv = popupWebView ?: return

        val pageType =
            intent.getSerializableExtra(RequestKey_PageType) as? SBAuthPopupView.PageTypes
                ?: return

        val url = intent.getStringExtra(RequestKey_Url)
        // Absent extras default to 0 options and a timeout of -1.
        val authOptions = intent.getIntExtra(RequestKey_AuthOptions, 0)
        val timeout = intent.getIntExtra(RequestKey_Timeout, -1)

        // This is set before navigating so that completeTask accepts the callback's result.
        this.pageType = pageType

        "newIntent: ${pageType.name}"

        when (pageType)
        {
            SBAuthPopupView.PageTypes.wifiDisableGuide ->
            {
                if (url != null)
                {
                    wv.navigateToWifiDisableGuide(this, url, authOptions, timeout) { errorType, value ->
                        completeTask(errorType, value)
                    }
                    return
                }
            }

            SBAuthPopupView.PageTypes.auth ->
            {
                val redirectUri = intent.getStringExtra(Request_Key_RedirectUri)
                if (url != null && redirectUri != null)
                {
                    wv.navigateToAuthPage(
                        this, url, redirectUri, authOptions, timeout
                    ) { errorType, value ->
                        completeTask(errorType, value)
                    }
                    return
                }
            }

            SBAuthPopupView.PageTypes.waiting ->
            {
                if (!closeRequest)
                {
                    // Posting defers the overlay to a later pass of the message loop instead of
                    // running inside onNewIntent.
                    Handler().postDelayed({
                        WaitingOverlay.showOverlay(this)
                    }, 0)
                }
                else
                {
                    finish()
                }
                return
            }

            else ->
            {
                return
            }
        }

        // This is reached only when wifiDisableGuide lacks a url or auth lacks a url or
        // redirectUri.
        completeTask(errorType = SBAuthControlCore.ErrorTypes.unexcepted)
    }

    /**
     * It returns true only for the single call that actually removed the receiver, which lets
     * callers decide who owns cleanup.
     */
    fun unregisterCloseRequestReceiver(): Boolean
    {
        val receiver = closeRequestReceiver ?: return false
        closeRequestReceiver = null
        unregisterReceiver(receiver)
        return true
    }
}
