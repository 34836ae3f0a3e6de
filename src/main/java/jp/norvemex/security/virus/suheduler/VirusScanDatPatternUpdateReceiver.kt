/*
 * Runs a signature (DAT) pattern update when the scheduler's alarm or startUpdateNow sends its
 * broadcast. onReceive first re-arms the regular alarm, then asks the SDK's VSMManager to update;
 * the observer either records the update time or arms a retry alarm. The work runs in a coroutine
 * held open by goAsync.
 */
package jp.norvemex.security.virus.suheduler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.UpdateObserver
import com.zenrivio.sdk.vsm.VSMManager
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VirusScanDatPatternUpdateReceiver : BroadcastReceiver() {
    companion object {
        const val ExtraKey_Mode = "mode"
        const val ModeValue_Immediate = "immediate"
    }

    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The no-argument call resolves to the framework's goAsync, since members win over this
        // extension; the PendingResult keeps the broadcast open until finish.
        val pendingResult = goAsync()
        val scope = CoroutineScope(SupervisorJob())
        scope.launch(context) {
            try {
                block()  // suspend funのblockを実行
            } finally {
                // finally runs on success, exception and cancellation, so the broadcast is
                // released in each case.
                pendingResult.finish()  // 必ず呼ぶ必要あり
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        goAsync {
            try {
                // Arming the normal alarm (isRetry false) before updating means a next run exists
                // even if update throws.
                VirusScanDatUpdateScheduler.setUpdateScheduler(context.applicationContext, false)
                update(context)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun update(context: Context) {
        val wr = WeakReference(
            SdkManagementHub.getInstance(context)
                .getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?
        )
        wr.get()?.update(object : UpdateObserver {
            override fun onStarted() {
            }

            override fun onCompleted(status: Int) {
                // A non-zero status arms a retry alarm ERR_INTERVAL (60 s) away; status 0 stores
                // now as the last update date.
                if (status != 0) {
                    VirusScanDatUpdateScheduler.setUpdateScheduler(context.applicationContext, true)
                } else {
                    val repository: VirusScanRepository = VirusScanRepositoryImpl(context)
                    repository.setUpdateDatDate(System.currentTimeMillis())
                }
            }
        })
    }
}
