/*
 * Arms the AlarmManager alarm that triggers automatic pattern updates. Each construction passes
 * AppScheduler either ERR_INTERVAL for a retry or -1, plus the reboot flag. startScheduler picks
 * the target through getNextTarget, checked in order: none when updates are off; a retry one
 * interval ahead; the current minute after a reboot that missed an alarm; otherwise the next daily
 * or weekly time. The chosen time is stored through Sagiwall (0 when there is none), which lets a
 * later reboot detect a missed alarm. The companion keeps a single current instance and context,
 * and the alarm is delivered to DetectionPatternUpdateReceiver.
 */
package jp.dorvevan.android.sagiwall.detection

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.preference.AppPreference
import jp.dorvevan.android.sagiwall.schedule.AppScheduler
import jp.dorvevan.android.sagiwall.util.commontools.CTDate
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.sagiwall.SagiwallData

open class DetectionPatternUpdateScheduler (
    context: Context?,
    isRetry: Boolean,
    isReboot: Boolean= false,
) : AppScheduler(context, if (isRetry) ERR_INTERVAL else -1, isReboot)
{
    companion object{
        private var own: DetectionPatternUpdateScheduler? = null
        private var parent: Context? = null
        /**
         * エラー発生時のインターバル
         */
        private const val ERR_INTERVAL = 60L * 1000L

        /**
         * 更新チェックのリトライ最大回数
         */
        private const val RETRY_MAX = 5


        /**
         * インテントを取得
         *
         * @param context Context コンテキスト
         * @return インテント
         */
        fun getIntent(context: Context?) : Intent {
            val applicationContext = context!!.applicationContext
            val intent = Intent(applicationContext, DetectionPatternUpdateReceiver::class.java)
            return intent
        }

        /**
         * スケジュールのキャンセル
         */
        @Suppress("unused")
        @JvmStatic
        fun cancelScheduler() {
            // Cancels the stored instance, or does nothing if none exists.
            own?.cancel() ?: return
        }

        /**
         * 自動更新を設定
         *
         * @param context Context コンテキスト
         * @param isRetry 再試行スケジュール設定の有無
         * @param isReboot 再起動に応じたスケジュール設定の有無
         * @return true: 成功, false: 失敗
         */
        @JvmStatic
        fun setUpdateScheduler(context:Context?, isRetry: Boolean, isReboot: Boolean = false): Boolean
        {
            try
            {
                // All the effect comes from constructing this AppScheduler subclass. The object is
                // not kept here, and any exception is printed and reported as false.
                DetectionPatternUpdateScheduler(context, isRetry, isReboot)
                return true
            }
            catch(e: Exception)
            {
                e.printStackTrace()
                return false
            }
        }
    }


    /**
     * 予約インテントを取得
     *
     * @param context Context コンテキスト
     * @return 予約インテント
     */
    override fun getPendingIntent(context: Context?): PendingIntent {
        // The request code and intent are the same every time, so each alarm set with this
        // PendingIntent replaces the previous one for this receiver.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, getIntent(context), PendingIntent.FLAG_IMMUTABLE)
        return pendingIntent
    }

    /**
     * スケジュールの開始
     *
     * @param context Context コンテキスト
     */
    override fun startScheduler(context: Context?) {
        val target = getNextTarget(context)
        if (target == null) {
            // Storing 0 means a later reboot never treats the schedule as missed.
            Sagiwall.getInstance().setDetectionUpdateFileNextDateConfirmedMillis(0)
            setFields(null, null)
            return
        }
        // The target is saved before arming, so after a reboot a past value shows the alarm never
        // fired.
        Sagiwall.getInstance().setDetectionUpdateFileNextDateConfirmedMillis(target.timeInMillis)
        val am: AlarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On API 31 and later, without exact-alarm permission, an inexact alarm is used. RTC
        // alarms do not wake a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC,
                target.timeInMillis,
                getPendingIntent(context))

            CTLog.d(LOG_TAG, String.format("DetectionPatternUpdateScheduler.startScheduler(), AlarmManager.set(): %s",
                CTDate.getDateStringFromLong(target.timeInMillis)))
        }
        else
        {
            am.setExact(AlarmManager.RTC,
                target.timeInMillis,
                getPendingIntent(context))

            CTLog.d(LOG_TAG, String.format("DetectionPatternUpdateScheduler.startScheduler(), AlarmManager.setExact(): %s",
                CTDate.getDateStringFromLong(target.timeInMillis)))
        }
    }

    /**
     * 次のスケジュールのターゲットを設定
     *
     * @param context Context コンテキスト
     * @return ターゲット
     */
    private fun getNextTarget(context: Context?) : Calendar? {
        val dataStoreRepository: DataStoreRepository =
            DataStoreRepositoryImpl(context!!)
        val sagiwallData =
            SagiwallData(dataStoreRepository)
        // 0: 自動更新なし, 1: 毎日, 2: 毎週
        val updateSchedule = sagiwallData.getUpdateSchedule()
        if (updateSchedule == 0) {
            return null
        }
        // A pending retry takes precedence over the configured daily or weekly time.
        val getRetryTarget = getRetryTarget(context)
        if (getRetryTarget != null) {
            return getRetryTarget
        }

        val updateHour: Int = sagiwallData.getUpdagteTimeHour()
        val updateMinute: Int = sagiwallData.getUpdagteTimeMinute()
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        // Seconds are set to 59 so a target in the current minute counts as passed. At 09:30:12,
        // now becomes 09:30:59 and a 09:30:00 target moves on a day or a week.
        now[Calendar.SECOND] = 59
        // After a reboot that missed its alarm, the update runs at the end of the current minute.
        if (shouldImmediateUpdate(now.timeInMillis)) {
            return now
        }
        val target = now.clone() as Calendar
        target[Calendar.HOUR_OF_DAY] = updateHour
        target[Calendar.MINUTE] = updateMinute
        target[Calendar.SECOND] = 0
        when(updateSchedule)
        {
            1 -> {
                if (now.after(target)) // 設定時刻を過ぎている場合には、一日後に設定
                    target.add(Calendar.DAY_OF_MONTH, 1)
            }
            2 -> {
                val weekTarget: Int =
                    sagiwallData.getUpdateWeek()
                // DAY_OF_WEEK runs 1 to 7 from Sunday, so weekToday runs 0 to 6. With weekTarget 3
                // and weekToday 5, (7+3-5)%7 = 5 days ahead.
                val weekToday: Int = now[Calendar.DAY_OF_WEEK] - 1
                if (weekTarget == weekToday) {
                    // Today is the chosen weekday but the time has passed, so the alarm moves a
                    // full week ahead.
                    if (now.after(target))
                        target.add(Calendar.DAY_OF_MONTH, 7)
                } else
                    target
                        .add(Calendar.DAY_OF_MONTH, (7 + weekTarget - weekToday) % 7)
            }
            else -> return null
        }
        return target
    }

    /**
     * 最新ファイルの取得と更新有無判定をただちに行うか？
     * @param now Long 現在日時(ミリ秒)
     * @return Boolean スケジュール
     */
    private fun shouldImmediateUpdate(now: Long): Boolean {
        // Catch-up applies only to constructions made for a reboot.
        if (!isReboot){
            return false
        }
        val lastNextDateConfirmed = Sagiwall.getInstance().getDetectionUpdateFileNextDateConfirmed()
        if (lastNextDateConfirmed != null && lastNextDateConfirmed > 0) {
            CTLog.d(LOG_TAG, String.format("last AlarmManager.set(): %s", CTDate.getDateStringFromLong(lastNextDateConfirmed)))
            // True only when the saved alarm time lies before now.
            return lastNextDateConfirmed < now
        }
        else{
            return false
        }
    }

    /**
     * 再取得スケジュールのターゲットを設定
     *
     * @param context Context コンテキスト
     * @return ターゲット
     */
    private fun getRetryTarget(context: Context?) : Calendar? {
        // A non-positive interval, such as the -1 passed for non-retry constructions, means there
        // is no retry target.
        if (interval <= 0) {
            return null
        }
        // Once the count from AppPreference exceeds RETRY_MAX (5), retries stop and the regular
        // time is used.
        if (AppPreference.getNextRetryUpdate(context!!, RETRY_MAX) > RETRY_MAX) {
            return null
        }
        try {
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            val target = now.clone() as Calendar
            // ERR_INTERVAL of 60 000 ms gives 60 seconds, so a retry fires one minute from now.
            val seconds = (interval / 1000).toInt()
            target.add(Calendar.SECOND, seconds)
            return target
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getOwn(): AppScheduler? {
        return own
    }

    override fun setOwn(own: AppScheduler?) {
        // The current instance is cancelled before the static reference is replaced, so only the
        // newest scheduler is kept.
        cancel()
        DetectionPatternUpdateScheduler.own = own as DetectionPatternUpdateScheduler?
    }

    override fun getParent(): Context? {
        return parent
    }

    override fun setParent(parent: Context?) {
        // Stored statically and shared by every instance.
        DetectionPatternUpdateScheduler.parent = parent
    }

}
