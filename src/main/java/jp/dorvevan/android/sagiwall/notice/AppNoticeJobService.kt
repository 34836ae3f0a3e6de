package jp.dorvevan.android.sagiwall.notice

import android.app.job.JobParameters
import android.app.job.JobService
import jp.dorvevan.android.sagiwall.AppControllerKt

/**
 * Runs notice work as a scheduled job, where the type extra selects between refreshing the notice
 * definition and posting the next notification.
 */
class AppNoticeJobService : JobService() {
    var retryRequest = false
    override fun onStartJob(params: JobParameters?): Boolean {
        val type = params?.extras?.get("type") ?: return true
        AppControllerKt.initApp(this)
        return if (type == "update-job") {
            updateAppNotice(params)
        } else {
            noticeAppNotice()
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return retryRequest
    }

    fun updateAppNotice(params: JobParameters): Boolean {
        // When no refresh is due, returning false ends the job at once; otherwise true keeps it
        // open until the update callback calls jobFinished, asking for a reschedule on failure.
        if (!AppNotice.getCache().checkNextUpdate())
            return false
        AppNotice.updateAppNoticeDef(applicationContext) { result ->
            jobFinished(params, !result)
        }
        return true
    }

    fun noticeAppNotice(): Boolean {
        AppNotice.noticeNextNotification(this)
        return false
    }
}
