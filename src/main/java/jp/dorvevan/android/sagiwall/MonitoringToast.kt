/*
 * Shows a reminder toast at most once per day, and only while periodic notification is enabled in
 * the stored settings. showWithInterval reads the enable flag and the last-shown time, then posts
 * show to the main thread. show picks the toast style by OS version. Each style writes the current
 * time back as the last-shown time, and the next interval check reads that value.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import jp.dorvevan.android.sagiwall.util.commontools.CTDate
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.sagiwall.SagiwallData
import jp.norvemex.sagiwall.R

object MonitoringToast {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in Int before the conversion to Long.
     */
    private const val INTERVAL = (24 * 60 * 60 * 1000).toLong() // 1 Day

    @JvmStatic
    @Throws(InterruptedException::class)
    fun showWithInterval(context: Context) {
        val ds: DataStoreRepository = DataStoreRepositoryImpl(context)
        val pref = SagiwallData(ds)
        // When periodic notification is disabled, the method returns before it reads or logs the
        // last-shown time.
        if (!pref.isEnablePeriodicNotification()) {
            return
        }

        val lastShown = pref.getLastShowToastTime()
        val log = String.format(
            "last show date: %s",
            CTDate.getDateStringFromLong(lastShown)
        )
        CTLog.d("MonitoringToast", log)
        // Example: if the toast was last shown at T, every call returns here until the current
        // time reaches T + 86,400,000.
        if ((lastShown + INTERVAL) > System.currentTimeMillis()) {
            return
        }

        // Show on the main thread
        Handler(Looper.getMainLooper()).post {
            // Posting to the main looper lets callers on background threads trigger the toast,
            // because a Toast needs a looper thread.
            show(context)
        }
    }

    private fun show(context: Context) {
        // Below Android 11 (API 30) the inflated custom layout is used. From API 30 on, a plain
        // text toast is used, since custom toast views are deprecated there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            showWithCustomView(context)
        } else {
            showWithMessage(context)
        }
    }

    private fun showWithMessage(
        context: Context
        , message: String? = null
        , duration: Int = Toast.LENGTH_SHORT
    ) {
        // A null message falls back to the R.string.toast_text resource.
        Toast.makeText(context, message ?: context.getString(R.string.toast_text), duration).show()

        val ds: DataStoreRepository = DataStoreRepositoryImpl(context)
        val pref = SagiwallData(ds)
        // The time is stored after show(), so the one-day interval counts from display, not from
        // the check in showWithInterval.
        pref.setLastShowToastTime(System.currentTimeMillis())
    }

    private fun showWithCustomView(
        context: Context
        , message: String? = null
        , duration: Int = Toast.LENGTH_SHORT
    ) {
        val factory = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null root means no parent layout params are applied to the toast view.
        val view: View = factory.inflate(R.layout.layout_toast, null)

        // メッセージ生成
        if (message != null) {
            // show() passes no message, so in that path the layout's own text in textView1 is left
            // unchanged.
            val tv = view.findViewById<View>(R.id.textView1) as TextView
            tv.text = message
        }

        // Toastのインスタンスを生成
        val toast = Toast(context).apply {
            this.setView(view)
            this.duration = duration
        }

        // Toastを表示
        toast.show()

        val ds: DataStoreRepository = DataStoreRepositoryImpl(context)
        val pref = SagiwallData(ds)
        // The same last-shown update as in showWithMessage, so both styles reset the interval.
        pref.setLastShowToastTime(System.currentTimeMillis())
    }
}
