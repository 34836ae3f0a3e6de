/*
 * Pairs a stored whitelist row with an optional display title.
 */
package jp.norvemex.security.sagiwall.menu

import jp.norvemex.room.sagiwall.SagiwallWhitelists

data class WhiteListData(
    val displayTitle: String?,
    val rawData: SagiwallWhitelists
)
