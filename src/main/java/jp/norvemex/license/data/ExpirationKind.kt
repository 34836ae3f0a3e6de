/*
 * Expiration states; after none and unknown, entries run toward expired.
 */
package jp.norvemex.license.data

enum class ExpirationKind {
    none,
    unknown,
    future,
    warning,
    expiresSoon,
    endDay,
    expired,
}
