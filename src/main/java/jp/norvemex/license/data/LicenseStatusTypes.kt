/*
 * Three license states, with None first at ordinal zero.
 */
package jp.norvemex.license.data

enum class LicenseStatusTypes {
    None,
    Active,
    Expired
}
