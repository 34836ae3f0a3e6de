/*
 * Schedules a broadcast to NoticeNoSettingsReceiver for two days after the current minute and can
 * also send that broadcast at once. The scheduler instance and its context are kept in companion
 * fields shared by every instance, so setOwn and getOwn always refer to the single most recent
 * scheduler. AppScheduler calls the overridden getters, setters and startScheduler;
 * setUpdateScheduler and cancelScheduler are the entry points from outside.
 */
package jp.norvemex.security.home.notice

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import jp.dorvevan.android.sagiwall.schedule.AppScheduler

/**
 * A retry passes ERR_INTERVAL (60,000 ms) to AppScheduler, and a normal start passes -1L.
 */
class NoticeNoSettingsScheduler(context:Context, isRetry: Boolean) : AppScheduler(context, if (isRetry) ERR_INTERVAL else -1L) {

    companion object {
        /**
         * Static, so every instance reads and replaces the same parent context and current
         * scheduler.
         */
        private var parent: Context? = null
        private var own: NoticeNoSettingsScheduler? = null
        private const val RETRY_MAX: Int = 5
        private const val ERR_INTERVAL: Long = 60_000

        @JvmStatic
        fun setUpdateScheduler(context: Context, isRetry: Boolean): Boolean {
            try {
                NoticeNoSettingsScheduler(context, isRetry)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        @JvmStatic
        fun cancelScheduler() {
            if (own == null) {
                return
            }
            own!!.cancel()
        }

        /**
         * The package is set so that only this app receives the broadcast, and the "mode" extra
         * marks it as immediate.
         */
        fun startUpdateNow(context: Context) {
            val sendIntent = NoticeNoSettingsScheduler.getIntent(context)
            sendIntent.setPackage(context.packageName)
            sendIntent.putExtra("mode", "immediate")
            context.sendBroadcast(sendIntent)
        }

        fun getIntent(context: Context?): Intent {
            // A null context throws here. The application context keeps the intent from depending
            // on the lifetime of an activity.
            val applicationContext = context!!.applicationContext
            return Intent(applicationContext, NoticeNoSettingsReceiver::class.java)
        }
    }

    override fun getOwn(): AppScheduler? {
        return own
    }
    /**
     * cancel() runs before the shared reference is replaced.
     */
    override fun setOwn(own: AppScheduler?) {
        cancel()
        NoticeNoSettingsScheduler.own = own as NoticeNoSettingsScheduler?
    }
    override fun getParent(): Context? {
        return NoticeNoSettingsScheduler.parent
    }

    override fun setParent(parent: Context?) {
        NoticeNoSettingsScheduler.parent = parent
    }

    /**
     * The request code 0 and the intent are the same on every call, so each new alarm replaces the
     * earlier one instead of adding another.
     */
    protected override fun getPendingIntent(context: Context?): PendingIntent {
        return PendingIntent.getBroadcast(context, 0, getIntent(context), PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * 時刻とアラームのセット
     */
    protected override fun startScheduler(context: Context?) {

        // 次の起動時刻を取得
        val set = getNextTarget(context)
        if (set == null) {
            setParent(null)
            setOwn(null)
            return
        }

        val am = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Exact alarms are used below Android 12, or when the exact-alarm permission is granted.
        // Otherwise the inexact set() is used. RTC does not wake a sleeping device.
        val bCan = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()
        if (!bCan) {
            am.set(AlarmManager.RTC, set.timeInMillis, getPendingIntent(context))
        } else {
            am.setExact(AlarmManager.RTC, set.timeInMillis, getPendingIntent(context))
        }
    }

    /**
     * 時刻の計算、更新計画
     * 現在時間の次のスケジュールを取得
     */
    private fun getNextTarget(context: Context?): Calendar? {

        // Example: if the current time is 10:15:42 on the 1st, the result is 10:15:00 on the 3rd.
        // Milliseconds come from the clock reading.
        val current: Calendar = Calendar.getInstance()
        current.setTimeInMillis(System.currentTimeMillis())
        current.set(Calendar.SECOND, 59)

        // 2日後の同時刻（秒は0）にセット
        val set: Calendar = current.clone() as Calendar
        set.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY))
        set.set(Calendar.MINUTE, current.get(Calendar.MINUTE))
        set.set(Calendar.SECOND, 0)
        set.add(Calendar.DATE, 2)
        return set
    }
}
