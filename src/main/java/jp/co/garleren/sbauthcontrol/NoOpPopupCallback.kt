/*
 * Popup result callback that discards the result; passed when a popup is only shown for waiting.
 */
package jp.co.garleren.sbauthcontrol

import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes

internal object NoOpPopupCallback : (ErrorTypes, String?) -> Unit {
    override fun invoke(p1: ErrorTypes, p2: String?) {
        // Do nothing
    }
}
