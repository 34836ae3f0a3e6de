/*
 * Base for the per-app analyzers: subclasses implement check for one app's accessibility events
 * and share two regex tests, one for URL-like text and one for domain-like text.
 */
package jp.dorvevan.android.sagiwall.accessibility.analyzer

import android.content.Context
import android.view.accessibility.AccessibilityEvent

abstract class InternalBrowserAnalyzer(val context: Context) {
    abstract fun check(event: AccessibilityEvent): Boolean
    /****
     * targetの文字列が
     * http:// または https:// で始まっているURLならtrue
     * それ以外はURLに使える文字のみで、ドットを含むホスト名らしき形ならtrue
     */
    fun isUrlText(text: String): Boolean {
        // http
        if ("^https?://.+".toRegex().matches(text)) {
            return true
        }
        // "example.com/a" has no scheme but is accepted; "localhost" is rejected for lacking a
        // dot.
        return "^[a-zA-Z0-9/:%#&~=_!'\\\\$\\\\?\\\\(\\\\)\\\\.+*-]+$".toRegex().matches(text) && "^[^\\./:]+\\.[^\\./:].*".toRegex().matches(text)
    }

    /***
     * targetの文字列がドメイン形式ならtrue
     */
    fun isDomainText(text: String): Boolean {
        // "example.com" matches; "com" lacks a dotted label, and "a.b1" ends in a non-letter.
        return "^([a-zA-Z0-9][a-zA-Z0-9-]*[a-zA-Z0-9]*\\.)+[a-zA-Z]{2,}$".toRegex().matches(text)
    }

}
