/*
 * Runs a periodic license check when its broadcast arrives. It keeps the broadcast open with
 * goAsync, runs background SB authentication and then in-app authentication on the IO dispatcher,
 * and passes both results to check. Depending on the results, check either stops app functions and
 * notifies the user, or schedules the next check through LicenseCheckScheduler, sometimes showing
 * a notification as well. An "arg" extra of "force" clears the license cache before the check
 * starts.
 */
package jp.norvemex.security.license.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.norvemex.license.AppAuthManager
import jp.norvemex.license.AppAuthResult
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LicenseCheckReceiver : BroadcastReceiver() {

    // goAsync()で受信処理を延長し、ブロック終了時に必ずfinish()する
    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The returned pending result keeps the broadcast alive after onReceive returns, until
        // finish is called.
        val pendingResult = goAsync()

        // The coroutine runs in a new scope that is not tied to the receiver. The finally block
        // releases the broadcast whether block completes or throws.
        CoroutineScope(SupervisorJob()).launch(context) {
            try {
                block()
            } finally {
                pendingResult.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        goAsync {
            // A missing extra gives null, so only the exact value "force" clears the cache.
            val arg = intent.getStringExtra("arg")

            // The clear runs to completion before periodic starts, because both run one after the
            // other in the same coroutine.
            if (arg == "force") AppAuthManager.getInstance().clearLicenseCache(context)
            periodic(context)
        }
    }

    private suspend fun periodic(context: Context) {
        withContext(Dispatchers.IO) {
            // This repository is used only for the authentication calls; check builds its own
            // instance.
            val repository = LicenseRepositoryImpl(Dispatchers.IO, context)

            var resultSB = repository.authenticateSBBackground()

            // 再審を要求、バックグランドキャンセル、中断はリトライ一回のみ
            if (!resultSB.isAuthorized && (resultSB.statusReasonType == AppAuthResult.StatusReasonTypes.pending || resultSB.statusReasonType == AppAuthResult.StatusReasonTypes.canceledByApp
                    || resultSB.statusReasonType == AppAuthResult.StatusReasonTypes.operationAborted)) {
                // Only the retried result is kept. If it fails again for any reason, check treats
                // that failure as final. For example, pending and then rejected passes rejected to
                // check.
                resultSB = repository.authenticateSBBackground()
            }

            // In-app authentication runs even when SB is authorized, because check uses it in
            // every branch.
            val resultInApp = repository.authenticateInApp()
            // check still runs inside the IO context opened above.
            check(resultSB, resultInApp, context)
        }
    }

    private suspend fun check(authSb: AppAuthResult, authInApp: AppAuthResult, context: Context) {
        val debugLogRepositoryImpl = DebugLogRepositoryImpl(Dispatchers.IO, context)
        // Every periodic run writes this log entry before any decision is made.
        debugLogRepositoryImpl.inserLicenseLog("定期認証を実施しました")
        val authRepository = LicenseRepositoryImpl(Dispatchers.IO, context)

        val notificationUtil = NotificationUtil()

        ////////////////////////////////////////////////////////////////
        //   SB Authenticate   //////////////////////////////////////////
        //////////////////////////////////////////////////////////////
        if (!authSb.isAuthorized) {
            //--------------------------------------------------
            // アプリ内課金で認証済み
            //--------------------------------------------------
            if (authInApp.isAuthorized) {
                // In-app authorization makes up for an SB failure, so the only action is to
                // schedule the next check.
                LicenseCheckScheduler.setNextLicenseCheck(context)
                return //※実際には認証状態を保持
            }

            //--------------------------------------------------
            // statusReasonType -> succeeded以外
            //--------------------------------------------------
            if (authSb.statusReasonType != AppAuthResult.StatusReasonTypes.succeeded) {
                // rejectedの場合は認証状態をキープ
                LicenseCheckScheduler.setNextLicenseCheck(context)
                return //※実際には認証状態を保持
            }

            // 動作停止
            authRepository.forceStopAllFunctions()
            //通知
            notificationUtil.showAuthNotification(context)
            // This path is reached only when SB is unauthorized with reason succeeded and in-app
            // is also unauthorized. No next check is scheduled here.
            return
        } // if (!authSb.isAuthorized)

        ////////////////////////////////////////////////////////////////
        //   InApp Authenticate   ///////////////////////////////////////
        //////////////////////////////////////////////////////////////
        if (!authInApp.isAuthorized) {
            // SB is authorized but in-app is not, so the only action is to schedule the next
            // check.
            LicenseCheckScheduler.setNextLicenseCheck(context)
            return
        }

        // ダブルビリング用
        if (!authRepository.isNotDisplayForDoubleBilling()) {
            // Both are authorized. The notification is shown unless the repository reports not to
            // display it for double billing. The next check is scheduled either way.
            notificationUtil.showAuthNotification(context)
        }
        LicenseCheckScheduler.setNextLicenseCheck(context)
        return

    } // fun check()

}
