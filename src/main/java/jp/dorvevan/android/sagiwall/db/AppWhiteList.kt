/*
 * Holds one whitelist entry; title reads as "no title" when null or empty, and displayUrl is
 * recomputed from url on each read.
 */
package jp.dorvevan.android.sagiwall.db

import java.io.Serializable
import jp.dorvevan.android.sagiwall.browser.BrowseInfo

class AppWhiteList : Serializable {
    var rowid: Long? = null
    var title: String? = null
        get() {
            if (!field.isNullOrEmpty()) {
                return field
            } else {
                return "no title"
            }
        }
    var url: String? = null
    val displayUrl: String
        get() = BrowseInfo.getDisplayUrlForPunycode(url)
    var method: String? = null

    override fun toString(): String {
        // Goes through the title getter, so an empty title prints as "no title".
        return title + "\n" + url
    }
}
