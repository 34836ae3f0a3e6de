/*
 * Carries one authentication outcome: a status, a reason, an optional license and message.
 * isAuthorized reduces the status to a boolean.
 */
package jp.norvemex.license

import jp.norvemex.license.data.StatusTypes

open class AppAuthResult(
    open val statusType: StatusTypes,
    open val statusReasonType: StatusReasonTypes = StatusReasonTypes.unknown,
    open val licenseInfo: LicenseInfo? = null,
    open val errorMessage: String? = null
) {

    //有効無効で判断する場合に利用
    val isAuthorized: Boolean
    get() {
        // True only for authorized; unauthorized, serviceStop and all other statuses give false.
        return when (statusType) {
            StatusTypes.authorized ->
                true
            else ->
                false
        }
    }

    /**
     * Finer cause of a result; LicenseHub.authenticateSB returns one of these.
     */
    enum class StatusReasonTypes {
        failed, pending, canceledByUser, canceledByApp, unknown,
        networkError, networkUnavailableError, mobileNetworkUnavailableError,
        serverError, serverMaintenance, unexcepted, serverBusy,
        uiRequired, accessDenied, permissionRequired,
        notSupportDevice, notSupported, appAborted,
        userCanceled, navigated, operationAborted,
        succeeded,
    }
}
