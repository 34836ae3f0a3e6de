/*
 * Authorization outcomes shared by the carrier mapping and the billing purchase check.
 */
package jp.norvemex.license.data

enum class StatusTypes {
    unknown,
    authorized,
    unauthorized,
    failed,
    canceled,
    serviceStop,
    notGooglePlay
}
