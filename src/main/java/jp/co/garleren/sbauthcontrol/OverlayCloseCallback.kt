/*
 * Closes the waiting overlay before forwarding a result to a two-argument completion, dropping the
 * third string argument.
 */
package jp.co.garleren.sbauthcontrol

import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes

internal class OverlayCloseCallback(
    private val completed: (ErrorTypes, SBServiceStatus) -> Unit
) : (ErrorTypes, SBServiceStatus, String?) -> Unit {
    override fun invoke(errorType: ErrorTypes, serviceStatus: SBServiceStatus, pairedKey: String?) {
        WaitingOverlay.closeOverlay()
        completed(errorType, serviceStatus)
    }
}
