/*
 * Turns a carrier authentication status into the app's license and authorization-result model. The
 * class passes fixed values to LicenseInfo (carrier license type, contract payment, the literal
 * "SBAuth" and the status's content service id), and it derives the status from the error type and
 * membership. serviceStatusToAuthResult builds an AppAuthResult from three parts: a status
 * mapping, a reason mapping and a new SBAuthLicenseInfo. The two status mappings differ. The
 * result's status reads membership alone, while the license info reads membership only when the
 * error type is succeeded.
 */
package jp.norvemex.license

import jp.co.garleren.sbauthcontrol.SBAuthControlCore
import jp.co.garleren.sbauthcontrol.SBServiceStatus
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.StatusTypes

/**
 * The status passed to LicenseInfo comes from sbauthResultToStatusType. A member whose call
 * reported networkError is therefore stored as failed, not authorized.
 */
class SBAuthLicenseInfo(serviceStatus: SBServiceStatus)
    : LicenseInfo(LicenseTypes.carrier,
                  sbauthResultToStatusType(serviceStatus.errorType, serviceStatus),
                  PaymentTypes.contract,
                  null,
                  "SBAuth",
                  null,
                  null,
                  serviceStatus.contentsServiceId
                  ) {

    companion object {
        /**
         * A non-null errorType replaces serviceStatus.errorType for the reason only; status and
         * license info still come from serviceStatus. Example: override networkError with a member
         * status whose own error is succeeded gives status authorized, reason networkError and
         * license status authorized.
         */
        fun serviceStatusToAuthResult(serviceStatus: SBServiceStatus, errorType: SBAuthControlCore.ErrorTypes? = null) : AppAuthResult {
            // The error type is ignored here. Any membership value other than these three,
            // including unknown, yields StatusTypes.unknown.
            val status = when(serviceStatus.status) {
                SBServiceStatus.StatusTypes.member -> StatusTypes.authorized
                SBServiceStatus.StatusTypes.notMember -> StatusTypes.unauthorized
                SBServiceStatus.StatusTypes.serviceStop -> StatusTypes.serviceStop
                else -> StatusTypes.unknown
            }

            val err = errorType ?: serviceStatus.errorType

            val reason = sbauthErrorTypeToStatusReasonTypes(err)

            return AppAuthResult(status, reason, SBAuthLicenseInfo(serviceStatus), serviceStatus.errorMessage)
        }

        /**
         * The mapping is one-to-one except that loginRequired becomes uiRequired. Error types not
         * listed, such as loginUiCanceled, fall to unknown.
         */
        fun sbauthErrorTypeToStatusReasonTypes(errorType: SBAuthControlCore.ErrorTypes) : AppAuthResult.StatusReasonTypes = when(errorType) {
            SBAuthControlCore.ErrorTypes.succeeded      -> AppAuthResult.StatusReasonTypes.succeeded
            SBAuthControlCore.ErrorTypes.failed         -> AppAuthResult.StatusReasonTypes.failed
            SBAuthControlCore.ErrorTypes.pending        -> AppAuthResult.StatusReasonTypes.pending
            SBAuthControlCore.ErrorTypes.canceledByUser -> AppAuthResult.StatusReasonTypes.canceledByUser
            SBAuthControlCore.ErrorTypes.canceledByApp -> AppAuthResult.StatusReasonTypes.canceledByApp
            SBAuthControlCore.ErrorTypes.networkUnavailable -> AppAuthResult.StatusReasonTypes.networkUnavailableError
            SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable -> AppAuthResult.StatusReasonTypes.mobileNetworkUnavailableError
            SBAuthControlCore.ErrorTypes.networkError -> AppAuthResult.StatusReasonTypes.networkError
            SBAuthControlCore.ErrorTypes.serverError -> AppAuthResult.StatusReasonTypes.serverError
            SBAuthControlCore.ErrorTypes.serverBusy -> AppAuthResult.StatusReasonTypes.serverBusy
            SBAuthControlCore.ErrorTypes.serverMaintenance -> AppAuthResult.StatusReasonTypes.serverMaintenance
            SBAuthControlCore.ErrorTypes.unexcepted -> AppAuthResult.StatusReasonTypes.unexcepted
            SBAuthControlCore.ErrorTypes.loginRequired -> AppAuthResult.StatusReasonTypes.uiRequired
            SBAuthControlCore.ErrorTypes.accessDenied -> AppAuthResult.StatusReasonTypes.accessDenied
            SBAuthControlCore.ErrorTypes.operationAborted -> AppAuthResult.StatusReasonTypes.operationAborted
            else -> AppAuthResult.StatusReasonTypes.unknown
        }

        /**
         * Membership is consulted only on succeeded. All three cancel kinds collapse to canceled,
         * and every other error type gives failed whatever the membership.
         */
        fun sbauthResultToStatusType(errorType: SBAuthControlCore.ErrorTypes, serviceStatus: SBServiceStatus?) : StatusTypes = when(errorType) {
            SBAuthControlCore.ErrorTypes.succeeded -> when(serviceStatus?.status) {
                SBServiceStatus.StatusTypes.member -> StatusTypes.authorized
                SBServiceStatus.StatusTypes.notMember -> StatusTypes.unauthorized
                SBServiceStatus.StatusTypes.serviceStop -> StatusTypes.serviceStop
                SBServiceStatus.StatusTypes.unknown -> StatusTypes.unknown
                // A null serviceStatus with succeeded gives failed, the same as any unlisted
                // membership value.
                null -> StatusTypes.failed
                else -> StatusTypes.failed
            }
            SBAuthControlCore.ErrorTypes.canceledByUser -> StatusTypes.canceled
            SBAuthControlCore.ErrorTypes.canceledByApp -> StatusTypes.canceled
            SBAuthControlCore.ErrorTypes.loginUiCanceled -> StatusTypes.canceled
            else -> StatusTypes.failed
        }
    }
}
