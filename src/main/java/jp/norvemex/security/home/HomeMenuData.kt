/*
 * Holds one home menu entry: icon resource, title and permission state.
 */
package jp.norvemex.security.home

data class HomeMenuData(
    val icon: Int,
    val title: String,
    val allowPermission: Boolean
)
