/*
 * Immutable holder for an authentication error's title, message and button label.
 */
package jp.norvemex.security.license

data class SBAuthErrorMessage(
    val title: String,
    val message: String,
    val btnTitle: String
)
