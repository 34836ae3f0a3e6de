/*
 * Arms the alarm that fires VirusScanScheduleReceiver, on top of AppScheduler. A single instance
 * and a parent Context are kept in companion fields, which AppScheduler reaches through the
 * getOwn/setOwn/getParent/setParent overrides. startScheduler asks getNextTarget for the next
 * time. That is a retry one interval from now while retries remain, otherwise the next daily or
 * weekly slot from VirusScanData. It then sets an RTC alarm, exact where allowed. startUpdateNow
 * skips the alarm and broadcasts to the receiver at once.
 */
package jp.norvemex.security.virus.suheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import jp.dorvevan.android.sagiwall.schedule.AppScheduler
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData

/**
 * The base-class interval argument is -1 for a normal schedule, which getRetryTarget reads as
 * retry unused, or ERR_INTERVAL when retrying.
 */
class VirusScanScheduler(context: Context, isRetry: Boolean)
    : AppScheduler(context, when (isRetry) {
    false -> -1L
    true -> ERR_INTERVAL
}) {
    companion object {
        /**
         * This is one static instance shared by every VirusScanScheduler. setOwn replaces it.
         */
        private var own: VirusScanScheduler? = null
        private var parent: Context? = null
        private const val RETRY_MAX = 5
        /**
         * 1 * 60 * 1000 = 60000 ms, a one-minute retry delay.
         */
        private const val ERR_INTERVAL = (1 * 60 * 1000).toLong()

        /**
         * This is an explicit Intent to the receiver, built on the application context. A null
         * context throws NullPointerException at the !! operator.
         */
        fun getIntent(context: Context?): Intent {
            return Intent(context!!.applicationContext, VirusScanScheduleReceiver::class.java)
        }

        /*
         * スケジュールキャンセル
         */
        @JvmStatic
        fun cancelScheduler() {
            // Does nothing when no instance has been stored.
            val sch: VirusScanScheduler = own ?: return
            sch.cancel()
        }

        /*
         * スケジュールセットアップ
         */
        @JvmStatic
        fun setUpdateScheduler(context: Context, isRetry: Boolean): Boolean {
            try {
                VirusScanScheduler(context, isRetry)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /*
         * 即時実行
         */
        fun startUpdateNow(context: Context) {
            with (getIntent(context)) {
                // setPackage keeps the broadcast inside this app.
                this.setPackage(context.packageName)
                this.putExtra(VirusScanScheduleReceiver.ExtraKey_Mode, VirusScanScheduleReceiver.ModeValue_Immediate)
                context.sendBroadcast(this)
            }
        }
    }

    override fun getPendingIntent(context: Context?): PendingIntent {
        // The request code is 0 and the Intent has no extras, so every call matches the same
        // PendingIntent. A new alarm therefore replaces the old one. FLAG_IMMUTABLE is required
        // for PendingIntents on API 31 and later.
        return PendingIntent.getBroadcast(context, 0, getIntent(context), PendingIntent.FLAG_IMMUTABLE)
    }

    override fun startScheduler(context: Context?) {
        val target = getNextTarget(context)
        if (target == null) {
            setFields(null, null)
            return
        }
        val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On API 31 and later without exact-alarm permission, this falls back to the inexact
        // set(). RTC alarms do not wake a sleeping device.
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(
                AlarmManager.RTC, target.timeInMillis,
                getPendingIntent(context)
            )
        } else {
            alarmManager.setExact(
                AlarmManager.RTC, target.timeInMillis,
                getPendingIntent(context)
            )
        }
    }

    private fun getNextTarget(context: Context?): Calendar? {

        // The Context must be non-null here. A null one throws NullPointerException.
        val dataStoreRepository = DataStoreRepositoryImpl(context!!)
        val scanData = VirusScanData(dataStoreRepository)

        // ウイルススキャン設定=有効
        if (!scanData.isEnabledVirusScan()) {
            return null
        }

        // スケジュールスキャン=有効
        if (!scanData.isEnabledScheduleScan()) {
            return null
        }

        // エラーリトライ
        val errTarget = getRetryTarget(scanData)
        if (errTarget != null) {
            return errTarget
        }

        // スケジュール
        val scheduleHour = scanData.getScheduleHour()
        val scheduleMin = scanData.getScheduleMin()
        val scheduleType = scanData.getScheduleInterval()

        // A negative hour or minute means no schedule, so no alarm is set.
        if (scheduleHour < 0 || scheduleMin < 0) return null

        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        // The seconds are set to 59 so that a run within the scheduled minute counts as past. For
        // example, firing at 03:00:00 gives now 03:00:59, which is after cal's 03:00:00, so the
        // next target becomes tomorrow's 03:00. cal keeps the milliseconds of the current time.
        now.set(Calendar.SECOND, 59)

        // 時間+分の部分のみ借りて、1日毎にウィークリースケジュール設定
        val cal = now.clone() as Calendar
        cal.set(Calendar.HOUR_OF_DAY, scheduleHour)
        cal.set(Calendar.MINUTE, scheduleMin)
        cal.set(Calendar.SECOND, 0)
        when (scheduleType) {
            0 -> {
                // 毎日
                if (now.after(cal)) {
                    cal.add(Calendar.DAY_OF_MONTH, 1)
                }
                return cal
            }
            1 -> {
                // 毎週 指定曜日の指定時刻に影響
                val scheduleDay = scanData.getScheduleDay()
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
                // scheduleDay is compared on that scale.
                val today = now.get(Calendar.DAY_OF_WEEK) - 1
                if (scheduleDay == today) {
                    if (now.after(cal)) {
                        cal.add(Calendar.DAY_OF_MONTH, 7)
                    }
                } else {
                    // For example, today Tuesday (2) and a scheduled Sunday (0) give (0 - 2 + 7) %
                    // 7 = 5 days ahead. The day here is never 0, so the time check is not needed.
                    val day = (scheduleDay - today + 7) % 7
                    cal.add(Calendar.DAY_OF_MONTH, day)
                }
                return cal
            }
        }
        // CUSTOM TYPE
        return cal
    }

    // Returns now plus interval, for example 60000 ms giving 60 s. It returns null when retry is
    // unused or the count from getScanNextRetryUpdate is above RETRY_MAX, which is 5.
    private fun getRetryTarget(preference: VirusScanData): Calendar? {
        // アップデートリトライ間隔が未使用である場合は何もしない
        if (interval <= 0L) {
            return null
        }

        // 最大リトライ回数満了
        val retryTimes = preference.getScanNextRetryUpdate(RETRY_MAX)
        if (retryTimes > RETRY_MAX) {
            return null
        }

        try {
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            val cal = now.clone() as Calendar
            // The milliseconds are converted to whole seconds, so any sub-second remainder is
            // dropped.
            cal.add(Calendar.SECOND, (interval / 1000).toInt())
            return cal
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getOwn(): AppScheduler? {
        return own
    }

    override fun setOwn(own: AppScheduler?) {
        cancel()
        // cancel() runs before the stored instance is replaced. Passing an AppScheduler that is
        // not a VirusScanScheduler throws ClassCastException here.
        Companion.own = own as VirusScanScheduler?
    }

    override fun getParent(): Context? {
        return parent
    }

    override fun setParent(context: Context?) {
        // The context is stored statically and shared with every instance.
        parent = context
    }
}
