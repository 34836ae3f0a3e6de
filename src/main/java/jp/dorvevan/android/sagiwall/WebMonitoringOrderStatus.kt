/*
 * Combines the web-protection preference and the accessibility permission into one running flag.
 * It notifies its own observers only when that flag changes. The class is both observer and
 * observable, so it can be chained to source objects and recomputes on each update.
 */
package jp.dorvevan.android.sagiwall

import java.util.Observable
import java.util.Observer
import jp.dorvevan.android.sagiwall.preference.WebMonitoringPreference

/**
 * Web保護機能の動作指示を管理するクラス
 *
 * 次のすべての条件が満たされた状態で、Web保護の動作を指示する。
 * （1）Web保護機能ON
 * （2）アクセシビリティサービスの権限許可済み
 *
 */
class WebMonitoringOrderStatus : Observable(), Observer {
    /**
     * Starts false, so a first computed true counts as a change and notifies.
     */
    private var mRunning = false

    /**
     * Web保護の動作指示状況を参照します
     *
     * @return true - 動作指示ON / false - 動作指示OFF
     */
    fun get() = mRunning

    @Synchronized
    override fun addObserver(o: Observer) {
        super.addObserver(o)
        // Recomputing on registration syncs the flag. The new observer is notified only if the
        // value actually changes.
        this.update(null, null)
    }

    // 各ステータスを確認して、動作指示ON/OFFを判定
    override fun update(o: Observable?, arg: Any?) {
        // Needs Sagiwall.getInstance(), which throws if Sagiwall is not yet initialized.
        val enabled = WebMonitoringPreference.instance.get(Sagiwall.getInstance().context)
        val status = SagiwallSdk.accessibilityServiceStatus
        if (enabled && status.isPermitted()) {
            set(true)
        } else {
            set(false)
        }
    }

    private fun set(running: Boolean) {
        if (mRunning == running) {
            return
        }
        // setChanged must come before notifyObservers, or Observable sends no notification.
        setChanged()
        mRunning = running
        notifyObservers()
    }
}
