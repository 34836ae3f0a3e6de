/*
 * Payment models; SBAuthLicenseInfo always passes contract.
 */
package jp.norvemex.license.data

enum class PaymentTypes {
    unknown,
    prepayed,
    contract
}
