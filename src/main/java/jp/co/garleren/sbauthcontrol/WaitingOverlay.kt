/*
 * Shows and hides a full-screen dimming layer with a centered spinner, added straight to the
 * WindowManager over the current activity. The companion tracks one overlay at a time in an atomic
 * reference, together with a closeRequest flag. showOverlay clears the flag and posts creation to
 * the main thread; closeOverlay sets it and takes the tracked view. A close issued before the
 * posted creation runs therefore makes that creation stop or tear itself down. Closing fades the
 * view out before removing it.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import java.util.concurrent.atomic.AtomicReference

//===============================================
// WaitingOverlay: waitingPage 表示/非表示用 Overlayクラス
//===============================================
internal class WaitingOverlay {
    /**
     * Chooses the fade-in target: light ends at alpha 0.2, normal at 0.6.
     */
    internal enum class OverlayTypes {
        normal, light,
    }

    internal class OverlayViewInfo(val view: View, val windowManager: WindowManager) {
        /**
         * Posts to the main thread, fades out over 100 ms, then removes the view and logs any
         * removal failure. When completed returns false (the default), a popup activity hosting
         * the view on its waiting page is also closed with succeeded.
         */
        fun closeOverlay(completed: () -> Boolean = { false } ) {
            Handler(Looper.getMainLooper()).post {
                view.setAlphaAnimationWithAction(0.0f, 100) {
                    try { windowManager.removeView(view) } catch (e: Exception) { e.printStackTrace() }
                    if (!completed()) {
                        val activity = view.context as? SBAuthPopupActivity
                        if (activity != null && activity.pageType == SBAuthPopupView.PageTypes.waiting)
                            SBAuthPopupActivity.closeActivity(view.context, SBAuthControlCore.ErrorTypes.succeeded)
                    }
                }
            }
        }
        fun closeOverlayImmediately() {
            windowManager.removeView(view)
        }
        /**
         * Equality and hash both follow the wrapped view, and an OverlayViewInfo also equals the
         * bare View it wraps.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is OverlayViewInfo) view == other.view else (other is View && view == other)
        }
        override fun hashCode(): Int {
            return view.hashCode()
        }

        override fun toString(): String {
            return "${view}"
        }
    }

    companion object {
        /**
         * closeOverlay and detachPopupActivityOverlay take the tracked overlay with getAndSet, so
         * only one of them receives a given view.
         */
        val activeOverlayView: AtomicReference<OverlayViewInfo?> = AtomicReference(null)
        /**
         * 待ち受けWaitingPage表示
         *
         */
        private fun createOverlay(activity: SBAuthPopupActivity?, currentActivity: Activity, context: Context, overlayType: OverlayTypes) {
            // A live overlay is reused: a pending close removes it, otherwise only its alpha is
            // retargeted to the requested type.
            val activeViewInfo = activeOverlayView.get()
            if (activeViewInfo != null) {
                if (closeRequest) {
                    closeOverlay()
                    return
                }
                setViewOverlayType(activeViewInfo.view, overlayType)
                return
            }
            // Creation is skipped if a close arrived after showOverlay posted this call, or if the
            // popup activity is not ready or is itself closing.
            if (closeRequest || (activity != null && (!activity.isReady() || SBAuthPopupActivity.closeRequest)))
                return

            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (currentActivity.isFinishing || currentActivity.isDestroyed)
                    return
            } else if (currentActivity.isFinishing)
                return

            // フレームレイアウト
            val frameLayout = FrameLayout(context)
            val progressBar = ProgressBar(context)
            val param = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            param.gravity = Gravity.CENTER
            progressBar.layoutParams = param

            // The layer starts as opaque black at alpha 0, so setViewOverlayType fades it in to
            // 0.2 or 0.6 instead of popping in.
            frameLayout.setBackgroundColor(Color.argb(255, 0, 0, 0))
            frameLayout.alpha = 0.0f
            frameLayout.addView(progressBar)

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val mParam = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW, 0, PixelFormat.TRANSLUCENT)

            val viewInfo = OverlayViewInfo(frameLayout, windowManager)
            // The new view is registered before it is added, and any view still registered is
            // removed so it does not linger on screen.
            activeOverlayView.getAndSet(viewInfo)?.let { oldViewInfo ->
                oldViewInfo.windowManager.removeView(oldViewInfo.view)
            }

            // waitingPageを親Activityの上にオーバーレイ表示する
            try {
                windowManager.addView(frameLayout, mParam)
            } catch (e: Exception) {
                e.printStackTrace()
                // When adding fails, closeOverlay clears the reference just set and fades the
                // unattached view; the removeView error it then hits is caught inside the fade
                // action.
                closeOverlay()
                return
            }
            // A close requested from another thread while the view was being added is honored
            // here, before the fade-in starts.
            if (closeRequest) {
                closeOverlay()
                return
            }
            setViewOverlayType(frameLayout, overlayType)
        }

        fun setViewOverlayType(overlayView: View, overlayType: OverlayTypes) {
            overlayView.animate().alpha(if (overlayType == OverlayTypes.light) 0.2f else 0.6f).setDuration(200)
        }

        /**
         * Set by closeOverlay and detachPopupActivityOverlay, cleared by showOverlay and
         * clearStatus; posted creation reads it to abandon a show that has been overtaken by a
         * close.
         */
        var closeRequest = false
        fun clearStatus() {
            closeRequest = false
        }

        /**
         * 待ち受けWaitingPage表示
         *
         * 重複呼び出しされた場合、２回目以降はオーバーレイUIの merge のみ
         */
        fun showOverlay(context: Context, overlayType: OverlayTypes = OverlayTypes.normal) {
            // Needs an Activity context and a visible app; otherwise the call does nothing and
            // closeRequest keeps its value.
            val currentActivity = context as? Activity
            val activity = context as? SBAuthPopupActivity
            if (currentActivity != null && SBAuthControlCore.isAppVisible(context)) {  // Activity型が含まれていること
                closeRequest = false
                Handler(Looper.getMainLooper()).post {
                    createOverlay(activity, currentActivity, context, overlayType)
                }
            }
        }

        /**
         * 待ち受けWaitingPage非表示
         *
         * アニメーション完了後に上位Viewを取り除く
         */
        fun closeOverlay() {
            closeRequest = true
            // When no overlay is tracked this only returns, but closeRequest stays true, so a
            // creation still queued on the main thread will not show anything.
            if (activeOverlayView.getAndSet(null)?.closeOverlay() == null)
                return
        }

        /**
         * オーバーレイUIをActivityから切り離す（Windowに残置する）
         *
         * Popupによるのオーバーレイ状態はActivityの終了後もUIを残す必要があるときに呼び出す
         */
        fun detachPopupActivityOverlay(): OverlayViewInfo? {
            // Only an overlay hosted by a popup activity is handed over. The caller then owns its
            // removal, for example through closeOverlayImmediately, and closeRequest blocks
            // pending shows.
            val viewInfo = activeOverlayView.get() ?: return null
            if (viewInfo.view.context !is SBAuthPopupActivity)
                return null
            return activeOverlayView.getAndSet(null)?.let {
                closeRequest = true
                it
            }
        }

        val isShowing: Boolean
            get() = (activeOverlayView.get() != null)
    }
}

/**
 * Fades to alpha over duration milliseconds and runs action when the animation ends. Below API 16,
 * which lacks withEndAction, alpha is set at once and action runs synchronously.
 */
fun View.setAlphaAnimationWithAction(alpha: Float, duration: Long, action: () -> Unit) {
    if (Build.VERSION.SDK_INT >= 16) {
        animate().alpha(alpha).setDuration(duration).withEndAction {
            action()
        }
    } else {
        setAlpha(alpha)
        action()
    }
}
