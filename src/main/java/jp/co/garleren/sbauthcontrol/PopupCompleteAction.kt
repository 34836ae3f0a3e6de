/*
 * Wraps a popup completion that takes an integer code, which is ignored; the view is completed
 * with the error type fixed at construction.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context

//===============================================
// PopupCompleteAction
// popupViewの終了処理を行うClosureクラス
//===============================================
internal class PopupCompleteAction(val popupView: SBAuthPopupView, val context: Context, val errorType: SBAuthControlCore.ErrorTypes): ((Int) -> Unit) {
    override fun invoke(popupErrorCode: Int) {
        popupView.completePopup(context, errorType)
    }
}
