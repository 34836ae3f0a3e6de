/*
 * Wraps a deny-list row with a mutable isDelete flag, false by default.
 */
package jp.norvemex.security.spamcall.data

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber

data class DeleteDenyPhoneNumber(
    val rowData: DenyPhoneNumber,
    var isDelete: Boolean = false
)
