/*
 * Base for AlarmManager schedulers: each constructor stores the scheduler and context, then calls
 * the subclass's startScheduler; cancel later stops the alarm through getPendingIntent.
 */
package jp.norvemex.security.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

/**
 *        AlarmManager によるスケジューラー実装
 *        with インターバルカスタマイズ オプション
 */
abstract class AppScheduler {
    companion object {
        @JvmStatic
        protected val LOG_TAG = "AppScheduler"
    }

    protected abstract var own: AppScheduler?
    protected abstract var parent: Context?
    /**
     * スケジューラー機能のイニシャライズ
     *
     * @param owner コンテキスト
     */
    constructor(owner: Context) {
        // Fields are set first so startScheduler and a later cancel can reach the context.
        setFields(this,owner)
        startScheduler(owner)
    }

    /**
     * スケジューラー機能のイニシャライズ
     *
     * @param owner コンテキスト
     * @param interval カスタマイズインターバル時間
     */
    constructor(owner: Context, interval: Long) {
        setFields(this, owner)
        // Set before startScheduler so the start sees the custom value; the other constructor
        // leaves -1.
        this.interval = interval
        startScheduler(owner)
    }

    protected var interval: Long = -1

    protected abstract fun startScheduler(context: Context)
    protected abstract fun getPendingIntent(context: Context): PendingIntent

    /**
     * スケジューラー機能の終了
     */
    protected fun cancel() {
        // Returns quietly if either field is unset; AlarmManager cancels only a matching
        // PendingIntent, so getPendingIntent must rebuild the one used at start.
        val own = this.own ?: return
        val parent = own.parent ?: return
        (parent.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(own.getPendingIntent(parent))
    }

    protected fun setFields(own: AppScheduler, parent: Context) {
        this.parent = parent
        this.own = own
    }
}
