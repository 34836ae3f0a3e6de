/*
 * Tracks the Data Saver background-restriction status reported by ConnectivityManager. The
 * receiver reads the status into mStatus when it is constructed. On each
 * ACTION_RESTRICT_BACKGROUND_CHANGED broadcast it reads the status again and compares. When the
 * value has changed, it asks InspectionServiceImpl to update the service state, logs the status,
 * and stores the new value.
 */
package jp.dorvevan.android.sagiwall.datasaver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

/**
 * データセーバーレシーバ
 */
class DataSaverReceiver(context: Context?) : BroadcastReceiver() {

    companion object {

        /** ログ用タグ  */
        val LOG_TAG = "DataSaverReceiver"

        fun getRestrictBackgroundStatus(context: Context?): Int {

            // A null context is treated as Data Saver being disabled.
            if (context == null) return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivityManager.restrictBackgroundStatus
        }

        fun checkRestrictBackgroundStatusEnabled(currentBackgroundStatus: Int): Boolean {

            // Returns true only for ENABLED. DISABLED and WHITELISTED are logged and return false,
            // and any other value returns false without logging.
            when (currentBackgroundStatus) {
                // データセーバー無効
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> CTLog.d(
                    "LOG_TAG",
                    "getRestrictBackgroundStatus: ${ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED}"
                )
                // データセーバー有効だがホワイトリスト登録済み
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> CTLog.d(
                    "LOG_TAG",
                    "getRestrictBackgroundStatus: ${ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED}"
                )
                // データセーバー有効(バックグラウンド通信制限)
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> {
                    CTLog.d(
                        "LOG_TAG",
                        "getRestrictBackgroundStatus: ${ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED}"
                    )
                    return true
                }
            }
            return false
        }
    }

    /// 状態
    var mStatus = DataSaverReceiver.getRestrictBackgroundStatus(context)

    /**
     * 受信
     *
     * @param context コンテキスト
     * @param intent  インテント
     */
    override fun onReceive(context: Context, intent: Intent) {
        val intentAction = intent.action

        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED != intentAction) {
            return
        }

        // The status is read from the system at this point, not taken from the intent.
        val status = getRestrictBackgroundStatus(context)
        CTLog.d(
            LOG_TAG,
            "status old: " + mStatus + "-> new: " + status
        )

        // The service state is refreshed only when the status differs from the last known
        // value.
        if (mStatus != status) {
            // インスペクションサービスの状態更新
            InspectionServiceImpl.updateServiceState()
            // 新しい状態が有効でなければ前回の状態を確認
            if (!checkRestrictBackgroundStatusEnabled(status)) {
                // The result is discarded; this call only logs the previous status.
                checkRestrictBackgroundStatusEnabled(mStatus)
            }
            // mStatus changes only here, so the next broadcast is compared against the latest
            // value that differed.
            mStatus = status
        }

    }
}
