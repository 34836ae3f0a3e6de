/*
 * Holds a name and number, either possibly null, for adding a deny entry.
 */
package jp.norvemex.security.spamcall.data

data class AddDenyPhoneNumber(
    val name: String?,
    val number: String?
)
