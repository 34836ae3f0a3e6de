/*
 * Schedules the next license-check broadcast 20 hours from now through AlarmManager and logs the
 * planned time. start runs this at most once per process. After that, the receiver calls
 * setNextLicenseCheck after most outcomes, so the checks form a chain of one-shot alarms.
 */
package jp.norvemex.security.license.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.norvemex.security.log.repository.DebugLogRepositoryImpl

import kotlinx.coroutines.Dispatchers

object LicenseCheckScheduler {
    private const val INTERVAL_MILLIS = 72_000_000L // 72,000,000ミリ秒＝20時間

    /**
     * The flag is held only in memory, so it resets when the process restarts.
     */
    private var isAlreadyStarted = false
    fun start(context: Context?) {
        if (isAlreadyStarted) { return }
        isAlreadyStarted = true
        setNextLicenseCheck(context)
    }

    fun setNextLicenseCheck(context: Context?) {
        // This uses wall-clock time. For example, a call at 08:00 schedules the next check for
        // 04:00 the following day.
        val triggerAtMillis = System.currentTimeMillis() + INTERVAL_MILLIS


        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
        val dateString = sdf.format(Date(triggerAtMillis)).toString()
        // context must not be null here; a null value throws NullPointerException.
        val debugLogRepositoryImpl = DebugLogRepositoryImpl(Dispatchers.IO, context!!)
        debugLogRepositoryImpl.inserLicenseLog("次回：定期認証予定時刻：　${dateString}")


        val intent = Intent(context, LicenseCheckReceiver::class.java)
        // Request code 0 and the same intent give a matching PendingIntent on each call, so the
        // new alarm replaces any pending one instead of adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake the device. From M on, setAndAllowWhileIdle also lets the alarm fire
        // during Doze idle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerAtMillis, pendingIntent)
        }
    }
}
