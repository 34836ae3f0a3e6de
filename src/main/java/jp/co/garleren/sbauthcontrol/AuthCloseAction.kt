/*
 * Ends an authentication run: sets the shared handled flag, clears the control's active task and
 * popup, and closes the waiting overlay and popup activity. It then stores the final status,
 * zeroes the execute counter and reports the result to the completion callback.
 */
package jp.co.garleren.sbauthcontrol

import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import kotlin.jvm.internal.Ref

//===============================================
// AuthCloseAction
// 認証処理の終了時に呼び出され、Overlay・Popupを閉じて結果を通知するClosureクラス
//===============================================
internal class AuthCloseAction(val handled: Ref.BooleanRef, val control: SBAuthControl, val errorType: SBAuthControlCore.ErrorTypes, val callback: (ErrorTypes, SBServiceStatus) -> Unit, val status: SBServiceStatus): ((ErrorTypes, Boolean, Boolean, SBServiceStatus?) -> Unit) {
    override fun invoke(errorType: ErrorTypes, connectedP2P: Boolean, connectedMobileData: Boolean, status: SBServiceStatus?) {
        handled.element = true

        control.activeTask = null
        WaitingOverlay.closeOverlay()
        SBAuthPopupActivity.closeActivity(control.appContext)
        control.activePopupControl = null
        // This test uses the errorType given at construction, not the invoke parameter. A member
        // status or an operationAborted error reports succeeded with the incoming status.
        if (status != null && (status.isMember() || this.errorType == SBAuthControlCore.ErrorTypes.operationAborted)) {  // 会員の場合、または operationAborted の場合
            control.lastAuthState = status
            control.executeCounter.set(0)
            // completed Handler 呼び出し
            callback(SBAuthControlCore.ErrorTypes.succeeded, status)
        } else {
            // Otherwise the status and error fixed at construction are reported, and the invoke
            // arguments are ignored.
            control.lastAuthState = this.status
            control.executeCounter.set(0)
            // completed Handler 呼び出し
            callback(this.errorType, this.status)
        }
    }
}
