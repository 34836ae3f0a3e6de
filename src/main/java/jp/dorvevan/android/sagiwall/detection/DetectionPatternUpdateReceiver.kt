/*
 * Receives the update alarm broadcast, whose intent the scheduler addresses to this class. It acts
 * only while the inspection service is running. It first re-arms the next regular alarm, then asks
 * the SDK inspection service to autoUpdate. The update is immediate only when the "mode" extra
 * equals "immediate". Any exception is printed and swallowed, so a failed update does not crash
 * the broadcast.
 */
package jp.dorvevan.android.sagiwall.detection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.SagiwallSdk

class DetectionPatternUpdateReceiver : BroadcastReceiver() {

    companion object{
        /**
         * デバッグ用ログ タグ
         */
        @Suppress("unused")
        val LOG_TAG = "DetectionPatternUpdateReceiver"

        /**
         * モード情報を格納するエクストラのキー
         */
        @Suppress("unused")
        const val ExtraKey_Mode = "mode"

        /**
         * 即時に更新を行うモード
         */
        @Suppress("unused")
        const val ModeValue_Immediate = "immediate"

    }

    override fun onReceive(context: Context, intent: Intent) {

        try {
            if (InspectionServiceImpl.isServiceRunning()) {
                val appContext = context.applicationContext
                // The next regular alarm is armed before updating (no retry), so a failure in
                // autoUpdate still leaves the next schedule in place.
                DetectionPatternUpdateScheduler.setUpdateScheduler(appContext, false)
                val inspectionService = SagiwallSdk.inspectionService
                if (ModeValue_Immediate == intent.getStringExtra(ExtraKey_Mode))
                    inspectionService!!.autoUpdate(context, true)
                else
                    inspectionService!!.autoUpdate(context, false)
            }
        } catch (e: Exception) { e.printStackTrace() }

    }

}
