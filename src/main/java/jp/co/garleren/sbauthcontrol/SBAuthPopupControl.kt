/*
 * Shows an authentication page, a Wi-Fi disable guide or a waiting screen. If the given Context is
 * an Activity, it shows an SBAuthPopupView in place; otherwise it starts SBAuthPopupActivity in a
 * new task. The activity route passes its parameters through Intent extras and a static field, and
 * learns the outcome from a package-limited broadcast sent by sendTaskCompleted. A receiver
 * registered on the caller's Context turns that broadcast into one call of the stored handler. At
 * most one receiver and handler pair is kept, and close cancels whichever popup is showing.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle

class SBAuthPopupControl : Any() {
    /**
     * Set only by the in-place route; the activity route leaves it untouched.
     */
    var activePopup: PopupWebView? = null
    var taskCompletedHandler: ((SBAuthControlCore.ErrorTypes, String?) -> Unit)? = null
    var taskCompletedReceiver: BroadcastReceiver? = null

    fun close(context: Context) {
        // The field is cleared before completePopup runs, so a nested close reached during
        // completion finds null and does not complete the same popup twice.
        activePopup?.also {
            activePopup = null
            it.completePopup(context, SBAuthControlCore.ErrorTypes.canceledByApp)
        }

        // This runs whether or not an in-place popup existed, so a popup hosted by the activity is
        // closed as well.
        SBAuthPopupActivity.closeActivity(context)
    }

    fun navigateToAuthPage(context: Context, sbauthControl: SBAuthControl, authOptions: Int, url: String, redirectUri: String, timeout: Int, completed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        val activity = getContextActivity(context)
        // A Context that is not an Activity cannot host the view, so the flow falls back to
        // starting SBAuthPopupActivity.
        if (activity != null) {
            val authPagePopup = SBAuthPopupView(activity, null, sbauthControl)
            authPagePopup.navigateToAuthPage(context, url, redirectUri, authOptions, timeout) { errorType, value -> completed(errorType, value) }
            // The popup is stored after navigation starts so that close can later cancel it.
            activePopup = authPagePopup
        } else {
            showPopupActivityWithAuthPage(context, sbauthControl, authOptions, url, redirectUri) { errorType, value -> completed(errorType, value) }
        }
    }

    fun navigateToWifiDisableGuide(context: Context, sbauthControl: SBAuthControl, authOptions: Int, url: String, completed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        val activity = getContextActivity(context)
        if (activity != null) {
            val guidePopup = SBAuthPopupView(activity, null, sbauthControl)
            // The caller supplies no timeout here, so the control's default total timeout is used.
            guidePopup.navigateToWifiDisableGuide(context, url, authOptions, sbauthControl.defaultTotalTimeout) { errorType, value -> completed(errorType, value) }
            activePopup = guidePopup
        } else {
            showPopupActivityWithWifiDisableGuide(context, sbauthControl, authOptions, url) { errorType, value -> completed(errorType, value) }
        }
    }

    /**
     * This is a plain cast, so a wrapper Context around an Activity gives null and takes the
     * activity route.
     */
    fun getContextActivity(context: Context): Activity? =
            (context as? Activity)

    fun registerActivityCloseHandler(context: Context, handler: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        // A handler that is still pending is first invoked with canceledByApp and dropped, so only
        // one flow waits at a time.
        unregisterActivityCloseHandler(context)

        val intentFilter = IntentFilter(ActionKey_TaskCompleted)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing or unrecognised error extra is read as succeeded.
                val completedErrorType = intent.getSerializableExtra(ExtraKey_ErrorType) as? SBAuthControlCore.ErrorTypes ?: SBAuthControlCore.ErrorTypes.succeeded
                val returnValue = intent.getStringExtra(ExtraKey_Value)
                // Calling unregister here removes the receiver and invokes the handler once with
                // the received result.
                unregisterActivityCloseHandler(context, completedErrorType, returnValue)
            }
        }

        // From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }

        // Both fields are read by onReceive and unregisterActivityCloseHandler, which clear them
        // again.
        taskCompletedHandler = handler
        taskCompletedReceiver = receiver
    }

    /**
     * Nothing happens when no receiver is registered, so each registration reaches its handler at
     * most once; the default arguments report canceledByApp with no value.
     */
    fun unregisterActivityCloseHandler(context: Context, errorType: SBAuthControlCore.ErrorTypes = SBAuthControlCore.ErrorTypes.canceledByApp, returnValue: String? = null) {
        taskCompletedReceiver?.also {
            taskCompletedReceiver = null
            context.unregisterReceiver(it)

            taskCompletedHandler?.also {
                taskCompletedHandler = null
                it.invoke(errorType, returnValue)
            }
        }
    }

    //
    // SBAuthPopupActivityを利用してポップアップを実行
    //
    fun showPopupActivity(context: Context, sbauthControl: SBAuthControl, bundleParameters: Bundle?, closed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        //
        // 呼び出し元からの戻り状態や戻り値を処理するためのレシーバをContextに登録します
        //
        registerActivityCloseHandler(context) { errorType, value -> closed(errorType, value) }

        // The Intent's extras carry only the serializable page parameters.
        val newIntent = Intent(context, SBAuthPopupActivity::class.java)

        //
        // 別アクティビティからの利用になるためFLAG_ACTIVITY_NEW_TASKが設定されている必要があります
        //
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        //
        // 直接引数として渡すことができないため一時的にstatic変数を経由して以降のパラメータを渡します
        //
        bundleParameters?.also { newIntent.putExtras(it) }
        // This static field must be set before startActivity so the activity can read it when it
        // is created.
        SBAuthPopupActivity.sbauthControl = sbauthControl

        // Passing 0 as both animation resources asks for the activity to open with no transition
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //
            // JELLY_BEAN(4.1, 16)からトランジションが指定可能になったため利用します
            //
            val optionsCompat = ActivityOptions.makeCustomAnimation(context, 0, 0)
            context.startActivity(newIntent, optionsCompat.toBundle())
        } else {
            context.startActivity(newIntent)
        }
    }

    fun showPopupActivityForWaiting(context: Context, sbauthControl: SBAuthControl, closed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        val bundleParameters = Bundle()
        // The waiting page takes no URL or options, so only the page type is passed.
        bundleParameters.putSerializable("pageType", SBAuthPopupView.PageTypes.waiting)

        showPopupActivity(context, sbauthControl, bundleParameters, closed)
    }

    fun showPopupActivityWithAuthPage(context: Context, sbauthControl: SBAuthControl, authOptions: Int, url: String, redirectUri: String, closed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        val bundleParameters = Bundle()
        bundleParameters.putSerializable("pageType", SBAuthPopupView.PageTypes.auth)
        bundleParameters.putInt("authOptions", authOptions)
        bundleParameters.putString("url", url)
        bundleParameters.putString("redirectUri", redirectUri)

        showPopupActivity(context, sbauthControl, bundleParameters, closed)
    }

    fun showPopupActivityWithWifiDisableGuide(context: Context, sbauthControl: SBAuthControl, authOptions: Int, url: String, closed: (SBAuthControlCore.ErrorTypes, String?) -> Unit) {
        val bundleParameters = Bundle()
        bundleParameters.putSerializable("pageType", SBAuthPopupView.PageTypes.wifiDisableGuide)
        bundleParameters.putInt("authOptions", authOptions)
        bundleParameters.putString("url", url)

        showPopupActivity(context, sbauthControl, bundleParameters, closed)
    }

    companion object {
        /**
         * registerActivityCloseHandler and sendTaskCompleted must share this action string.
         */
        const val ActionKey_TaskCompleted = "SBAuthPopupView.TaskCompleted"
        const val ExtraKey_ErrorType = "errorType"
        const val ExtraKey_Value = "value"

        fun sendTaskCompleted(context: Context, errorType: SBAuthControlCore.ErrorTypes, value: String?) {
            // setPackage limits delivery to receivers in the sending app's own package.
            val bcIntent = Intent(ActionKey_TaskCompleted).apply { setPackage(context.packageName) }
            bcIntent.putExtra(ExtraKey_ErrorType, errorType)
            bcIntent.putExtra(ExtraKey_Value, value)
            context.sendBroadcast(bcIntent)
        }
    }
}
