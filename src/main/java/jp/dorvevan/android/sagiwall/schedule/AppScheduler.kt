package jp.dorvevan.android.sagiwall.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

/**
 * スケジューラー基底クラス
 */
abstract class AppScheduler {

    companion object {
        @JvmStatic
        protected val LOG_TAG: String = "AppScheduler"
    }

    // スケジュール間隔（ミリ秒）
    @JvmField
    protected var interval: Long = -1L

    // 再起動の場合
    @JvmField
    protected var isReboot: Boolean = false

    /**
     * コンストラクタ
     *
     * @param parent 呼び出し元Context
     */
    constructor(parent: Context?) {
        // Fields are set before startScheduler so the subclass can reach its own instance and
        // Context while starting.
        this.setFields(this,parent)

        // startScheduler runs from the base constructor, so subclass property initializers have
        // not run yet when it is called.
        startScheduler(parent)
    }

    /**
     * コンストラクタ（間隔指定）
     * @param parent 呼び出し元Context
     * @param interval スケジュール間隔
     * @param isReboot 再起動の場合にはtrue
     */
    constructor(parent: Context?, interval: Long, isReboot: Boolean = false) {
        this.setFields(this,parent)
        // interval and isReboot are assigned before startScheduler so the subclass sees the
        // requested values; otherwise interval stays -1.
        this.interval = interval
        this.isReboot = isReboot

        startScheduler(parent)
    }

/**
     * PendingIntentを取得する
     *
     * @param parent 呼び出し元
     * @return PendingIntent
     */
    protected abstract fun getPendingIntent(parent: Context?): PendingIntent

    /**
     * スケジューラーを開始
     *
     * @param parent 呼び出し元Context
     */
    protected abstract fun startScheduler(parent: Context?)

    /**
     * 自身のインスタンスを取得する。
     */
    protected abstract fun getOwn(): AppScheduler?

    /**
     * 自身のインスタンスを設定する。
     *
     * @param appScheduler 設定するインスタンス
     */
    protected abstract fun setOwn(appScheduler: AppScheduler?)

    /**
     * 呼び出し元Contextを取得する。
     */
    protected abstract fun getParent(): Context?

    /**
     * 呼び出し元Contextを設定する。
     */
    protected abstract fun setParent(context: Context?)

    /**
     * スケジュールを破棄する
     */
    protected fun cancel() {
        // Does nothing if no instance or Context has been set yet.
        val sch = getOwn() ?: return
        val parent = sch.getParent() ?: return

        val am = parent.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The PendingIntent must match the one used when scheduling, or the alarm is not
        // cancelled.
        am.cancel(sch.getPendingIntent(parent))
    }

    /**
     * 各フィールドを設定する
     *
     * @param own スケジューラー
     * @param parent 呼び出し元Context
     */
    protected fun setFields(own: AppScheduler?, parent: Context?) {
        setParent(parent)
        setOwn(own)
    }
}
