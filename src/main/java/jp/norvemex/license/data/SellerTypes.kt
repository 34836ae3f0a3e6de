/*
 * Four seller categories, with None first at ordinal zero.
 */
package jp.norvemex.license.data

enum class SellerTypes {
    None,
    SBAuth,
    InApp,
    Trial
}
