/*
 * Receives a popup's final error and message and clears the control's active popup. It then
 * forwards the error, an SBServiceStatus built from that same error, and the message to the
 * callback.
 */
package jp.co.garleren.sbauthcontrol

import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes

//===============================================
// PopupResultAction
// Popup処理完了時に呼び出されるClosureクラス
//===============================================
internal class PopupResultAction(val control: SBAuthControl, val callback: (ErrorTypes, SBServiceStatus, String?) -> Unit): ((ErrorTypes, String?) -> Unit) {
    override fun invoke(errorType: SBAuthControlCore.ErrorTypes, message: String?) {
        control.activePopupControl = null
        callback(errorType, SBServiceStatus(errorType), message)
    }
}
