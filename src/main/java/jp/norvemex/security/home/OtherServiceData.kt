/*
 * Holds an id, image resource, name, URL and title for one list entry.
 */
package jp.norvemex.security.home

data class OtherServiceData(
    val id: Int,
    val image: Int,
    val name: String,
    val url: String,
    val title: String,
)
