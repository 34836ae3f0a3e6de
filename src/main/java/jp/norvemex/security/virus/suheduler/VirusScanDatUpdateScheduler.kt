/*
 * Schedules the next automatic signature update as an AlarmManager broadcast to
 * VirusScanDatPatternUpdateReceiver. getNextTarget picks the time: none when scanning or auto
 * update is off, a short delay for retry instances, otherwise the next daily or weekly slot. The
 * current scheduler and its Context sit in companion fields shared by all instances.
 */
package jp.norvemex.security.virus.suheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import jp.dorvevan.android.sagiwall.schedule.AppScheduler
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData

/**
 * 更新スケジューラクラス
 * 指定時間に起動するように設定します
 *
 * @constructor
 * 指定時間に起動するAlarmを設定します
 * 同じスケジューラクラスがすでに存在した場合、古いスケジューラはキャンセルされます
 */
open class VirusScanDatUpdateScheduler(context: Context?, isRetry: Boolean) : AppScheduler(context, if (isRetry) ERR_INTERVAL else -1) {
    companion object {
        /**
         * Retry delay in milliseconds (60000 = 60 s), passed as the scheduler interval when
         * isRetry is true; otherwise -1 is passed, which getRetryTarget treats as no retry.
         */
        private const val ERR_INTERVAL: Long = 60000
        private const val RETRY_MAX = 5
        /**
         * Receiver起動用Intent取得
         *
         * @return Intent
         */
        fun getIntent(context: Context?): Intent {
            return Intent(context!!.applicationContext, VirusScanDatPatternUpdateReceiver::class.java)
        }
        @JvmStatic
        fun cancelScheduler() {
            own?.cancel()
        }

        @JvmStatic
        fun setUpdateScheduler(context: Context?, isRetry: Boolean): Boolean {
            try {
                VirusScanDatUpdateScheduler(context, isRetry)
                return true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        fun startUpdateNow(context: Context) {
            val intent = getIntent(context)
            // Sends an explicit broadcast limited to this app's package, tagged with the immediate
            // mode, without waiting for an alarm.
            intent.`package` = context.packageName
            intent.putExtra(
                VirusScanDatPatternUpdateReceiver.ExtraKey_Mode,
                VirusScanDatPatternUpdateReceiver.ModeValue_Immediate
            )
            context.sendBroadcast(intent)
        }

        private var own: VirusScanDatUpdateScheduler? = null
        private var parent: Context? = null
    }

    private fun getNextTarget(context: Context?): Calendar? {
        val dataStor: DataStoreRepository = DataStoreRepositoryImpl(context!!)
        /** ウイルススキャンデータ */
        val data = VirusScanData(dataStor)
        var ret: Calendar? = null
        // Virsceansetting
        if (!data.isEnabledVirusScan()) {
            return ret
        }
        // ウイルスパターン自動更新
        if (!data.isEnabledDatAutoUpdated()) {
            return ret
        }
        ret = getRetryTarget(data)
        if (ret != null) return ret
        val hour = data.getDatUpdateScheduleHour()
        val min = data.getDatUpdateScheduleMin()
        val interval = data.getDatUpdateScheduleInterval()

        if(hour < 0 || min < 0){
            return null
        }
        // 現時刻取得
        val calToday = Calendar.getInstance()
        calToday.timeInMillis = System.currentTimeMillis()
        // Seconds at 59 put calToday after a target in the same minute: at 03:00:20 with a 03:00
        // schedule, 03:00:59 is after 03:00:00, so the target moves on.
        calToday.set(Calendar.SECOND, 59)

        // スケジュール時刻を設定した日付を作成
        val calTarget = calToday.clone() as Calendar
        calTarget[Calendar.HOUR_OF_DAY] = hour
        calTarget[Calendar.MINUTE] = min
        calTarget[Calendar.SECOND] = 0

        // 時間インターバルに応じた起動時を算出
        // 現時刻から最も近い毎日or毎週にインターバルに応じた日数をたす
        when (interval) {
            0 -> {
                // 毎日の場合はその日のの時刻がすでに過ぎていれば翌日分を今日に足す
                if (calToday.after(calTarget)) {
                    calTarget.add(Calendar.DAY_OF_MONTH, 1)
                }
                ret = calTarget
            }

            1 -> {
                val day = data.getDatUpdateScheduleDay()
                // DAY_OF_WEEK runs 1 (Sunday) to 7, so dayOfWeek is 0 to 6. On Wednesday it is 3,
                // and day 5 adds (7+5-3)%7 = 2 days.
                val dayOfWeek = calToday[Calendar.DAY_OF_WEEK] - 1
                if (day == dayOfWeek) {
                    // スケジュール曜日が今日の場合は次のスケジュールはその日時刻を過ぎているかで決まる
                    if (calToday.after(calTarget)) {
                        calTarget.add(Calendar.DAY_OF_MONTH, 7)
                    }
                } else {
                    calTarget.add(Calendar.DAY_OF_MONTH, (7 + day - dayOfWeek) % 7)
                }
                ret = calTarget
            }

            else -> {
                // Any other interval keeps today's date at the set time, whether or not that time
                // has passed.
                ret = calTarget
            }
        }
        return ret
    }

    /**
     * interval is the inherited scheduler interval, not the schedule setting. ERR_INTERVAL gives
     * now plus 60 s. A non-positive interval, or a getNextRetryUpdate count above RETRY_MAX, gives
     * null and the regular slot.
     */
    private fun getRetryTarget(preference: VirusScanData): Calendar? {
        //リトライ間隔0以下で中止
        if(interval <= 0) return null
        //リトライ上限を超えたら中止
        if(preference.getNextRetryUpdate(RETRY_MAX) > RETRY_MAX) return null
        try {
            // 現時刻取得
            val calToday = Calendar.getInstance()
            calToday.timeInMillis = System.currentTimeMillis()
            // 時間
            val calTarget = calToday.clone() as Calendar
            calTarget.add(Calendar.SECOND, (interval / 1000).toInt())
            return calTarget
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun startScheduler(context: Context?) {
        // 次回起動時刻取得
        val calTarget = getNextTarget(context) ?: run {
            setFields(null, null)
            return
        }
        // AlarmManager取得
        val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Before Android 12 (S) exact alarms need no permission check; without it the fallback is
        // inexact. RTC does not wake a sleeping device.
        val hasCanSchedule = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||alarmManager.canScheduleExactAlarms()
        when {
            hasCanSchedule -> alarmManager.setExact(AlarmManager.RTC,calTarget.timeInMillis,getPendingIntent(context))
            else -> alarmManager[AlarmManager.RTC,calTarget.timeInMillis] = getPendingIntent(context)
        }
    }

    override fun getPendingIntent(context: Context?): PendingIntent {
        // Request code 0 and the same Intent give matching PendingIntents, so a new alarm replaces
        // the old one.
        return PendingIntent.getBroadcast(context, 0, getIntent(context), PendingIntent.FLAG_IMMUTABLE)
    }

    override fun getParent(): Context? {
        return Companion.parent
    }

    override fun setParent(parent: Context?) {
        Companion.parent = parent
    }

    override fun getOwn(): AppScheduler? {
        return Companion.own
    }

    override fun setOwn(own: AppScheduler?) {
        // 既存のスケジューラが残っている場合はキャンセル
        cancel()
        Companion.own = own as VirusScanDatUpdateScheduler?
    }
}
