package jp.norvemex.security.home.report

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import jp.dorvevan.android.sagiwall.schedule.AppScheduler
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.report.ReportDataStore

/**
 * Monthly report notice: an alarm on the first day of each month at the time kept in
 * ReportDataStore (picked at random once), which ReportNoticeReceiver turns into the report
 * notification. The next time is stored, so setting the scheduler again keeps the same alarm.
 */
class ReportNoticeScheduler(context: Context, isRetry: Boolean) : AppScheduler(context, if (isRetry) ERR_INTERVAL else -1L) {

    companion object {
        private var parent: Context? = null
        private var own: ReportNoticeScheduler? = null
        private const val ERR_INTERVAL: Long = 60_000

        @JvmStatic
        fun setUpdateScheduler(context: Context, isRetry: Boolean): Boolean {
            try {
                ReportNoticeScheduler(context, isRetry)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        @JvmStatic
        fun cancelScheduler() {
            own?.cancel()
        }

        fun getIntent(context: Context): Intent {
            return Intent(context.applicationContext, ReportNoticeReceiver::class.java)
        }
    }

    override fun getOwn(): AppScheduler? {
        return own
    }

    override fun setOwn(appScheduler: AppScheduler?) {
        cancel()
        own = appScheduler as ReportNoticeScheduler?
    }

    override fun getParent(): Context? {
        return parent
    }

    override fun setParent(context: Context?) {
        parent = context
    }

    override fun getPendingIntent(parent: Context?): PendingIntent {
        return PendingIntent.getBroadcast(parent, 0, getIntent(parent!!), PendingIntent.FLAG_IMMUTABLE)
    }

    override fun startScheduler(parent: Context?) {
        val reportDataStore = ReportDataStore(DataStoreRepositoryImpl(parent!!.applicationContext))
        val now = System.currentTimeMillis()
        val stored = reportDataStore.getNextScheduleNoticeMill()
        val next = if (interval > 0) {
            now + interval
        } else if (stored != null && stored > now) {
            stored
        } else {
            getNextTarget(reportDataStore, now)
        }
        reportDataStore.setNextScheduleNoticeMill(next)

        val am = parent.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val bCan = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()
        if (!bCan) {
            am.set(AlarmManager.RTC, next, getPendingIntent(parent))
        } else {
            am.setExact(AlarmManager.RTC, next, getPendingIntent(parent))
        }
    }

    /**
     * 翌月1日のスケジュール時刻
     */
    private fun getNextTarget(reportDataStore: ReportDataStore, now: Long): Long {
        val set: Calendar = Calendar.getInstance()
        set.timeInMillis = now
        set.set(Calendar.DAY_OF_MONTH, 1)
        set.set(Calendar.HOUR_OF_DAY, reportDataStore.getScheduleHourOfDay())
        set.set(Calendar.MINUTE, reportDataStore.getScheduleMinute())
        set.set(Calendar.SECOND, reportDataStore.getScheduleSecond())
        set.set(Calendar.MILLISECOND, 0)
        set.add(Calendar.MONTH, 1)
        return set.timeInMillis
    }
}
