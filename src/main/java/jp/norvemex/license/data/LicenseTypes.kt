/*
 * License source kinds; SBAuthLicenseInfo always passes carrier.
 */
package jp.norvemex.license.data

enum class LicenseTypes {
    none,
    inapp,
    carrier,
}
