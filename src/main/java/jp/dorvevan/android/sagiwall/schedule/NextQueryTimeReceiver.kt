/*
 * Handles each broadcast by choosing among three outcomes: asking the inspection service to start,
 * running a full AppController update, or building a new NextQueryTimeScheduler. It first reads
 * the EULA flag from the DataStore repository, then checks whether the service is running, then
 * compares the current time with AppController's stored NextQueryTime. Each check that decides the
 * outcome returns at once, so only one action runs per broadcast.
 */
package jp.dorvevan.android.sagiwall.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import java.util.Date

import jp.dorvevan.android.sagiwall.AppController
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl

import kotlinx.coroutines.runBlocking

/**
 * 次回問い合わせ時刻レシーバー
 */
class NextQueryTimeReceiver : BroadcastReceiver() {
    companion object {
        protected val LOG_TAG = "NextQueryTimeReceiver"
    }

    @Throws(InterruptedException::class)
    fun isEulaAgreed(context: Context): Boolean {
        var isAgreed = false

        // runBlocking holds the calling thread until the DataStore read finishes, so the flag is
        // known before onReceive goes on.
        runBlocking {
// Datastoreインスタンスを用意
            val repository: DataStoreRepository = DataStoreRepositoryImpl(context)
            // A missing key reads as null and counts as not agreed, so the receiver does nothing
            // until agreement is stored.
            isAgreed = repository.getBoolean("eula_agree") ?: false
        }

        return isAgreed
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(LOG_TAG, "onReceive")

        try {
            //EULA同意前の場合
            if (!isEulaAgreed(context)) {
                return
            }

            //サービス稼働中でない場合、サービス起動要求をする
            if (!InspectionServiceImpl.isServiceRunning()) {

                val message1 = String.format("service start request.")
                CTLog.d(LOG_TAG, message1)

                // Once a start is requested, the time checks are skipped for this broadcast.
                InspectionServiceImpl.startService(context)

                return
            }

            //現在時刻を取得する
            val currentTime: Date
            // Equal times count as due: with now = 5000 ms and NextQueryTime = 5000 ms, the >=
            // check below calls AppController.update rather than building a new scheduler.
            val now = System.currentTimeMillis()
            currentTime = Date(now)

            //次回問い合わせ時刻を取得する
            val nextQueryTime = AppController.appControlInfo?.NextQueryTime
            //次回問い合わせ時刻が未設定の場合
            if (nextQueryTime == null) {
                //スケジュールを再実行する
                AppController.update(context)

                return
            }

            //現在時刻が次回問い合わせ時刻を経過している場合
            if (currentTime.time >= nextQueryTime.time) {
                //スケジュールを再実行する
                AppController.update(context)

                return
            }

            //スケジュールを再実行する
            AppController.nextQueryTimeScheduler = NextQueryTimeScheduler(context)

            return

        } catch (e: Exception) {
            // Any exception, including the InterruptedException that isEulaAgreed declares, ends
            // handling without logging or rethrowing.
            return
        }
    }
}
