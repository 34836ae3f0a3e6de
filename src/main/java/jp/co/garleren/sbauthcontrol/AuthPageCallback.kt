/*
 * Passes the auth page's two-argument result on to the three-argument completion, and first clears
 * the control's active popup so isPopupShowing reads false.
 */
package jp.co.garleren.sbauthcontrol

import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes

internal class AuthPageCallback(
    private val control: SBAuthControl,
    private val completed: (ErrorTypes, SBServiceStatus, String?) -> Unit
) : (ErrorTypes, String?) -> Unit {
    // 認証ページの結果を通知
    override fun invoke(errorType: ErrorTypes, maybeCuid: String?) {
        control.activePopupControl = null
        completed(errorType, SBServiceStatus(errorType), maybeCuid)
    }
}
