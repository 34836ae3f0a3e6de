package jp.dorvevan.android.sagiwall.define

/**
 * Package names and content provider URIs for the browsers and in-app browsers the app knows
 * about.
 */
object AppDefine {

    // ============================
    // 共通定義
    // ============================
    // スケジュール機能
    const val SCHEDULE_RETRY_LIMIT = 8

    // ============================
    // ブラウザ
    // ============================
    // デフォルトブラウザ
    const val DEFAULT_BROWSER_PACKAGENAME = "com.android.browser"
    // Chrome
    const val CHROME_PACKAGENAME = "com.android.chrome"
    // Chrome
    val CHROME_CONTENT_URL = "content://com.android.chrome.browser/"
    // Chrome ブックマーク
    @JvmField
    val CHROME_BOOKMARKS_CONTENT_URL = CHROME_CONTENT_URL + "bookmarks"
    // Chrome 履歴
    @JvmField
    val CHROME_HISTORY_CONTENT_URL = CHROME_CONTENT_URL + "history"
    // Chrome beta版
    const val CHROME_BETA_PACKAGENAME = "com.chrome.beta"
    /**
     * Built with format so the authority is the beta package name plus ".browser"; the history
     * path is the same shape as the stable Chrome URL.
     */
    @JvmField
    val CHROME_BETA_HISTORY_CONTENT_URI = "content://%s.browser/history".format(CHROME_BETA_PACKAGENAME)
    // Chrome dev版
    const val CHROME_DEV_PACKAGENAME = "com.chrome.dev"
    @JvmField
    val CHROME_DEV_HISTORY_CONTENT_URI = "content://%s.browser/history".format(CHROME_DEV_PACKAGENAME)
    // Samsung Browser
    const val SAMSUNG_BROWSER_PACKAGENAME = "com.sec.android.app.sbrowser"
    /**
     * The constant name says bookmarks, but the path points at the history table of the Samsung
     * provider.
     */
    const val SAMSUNG_BROWSER_BOOKMARKS_CONTENT_URL = "content://com.sec.android.app.sbrowser.browser/history"
    // Yahoo browser
    const val YAHOO_BROWSER_PACKAGENAME = "jp.co.yahoo.android.ybrowser"
    /**
     * Unlike the Chrome URLs, this authority ends in ".protect" and the path is "histories/" with
     * a trailing slash.
     */
    const val YAHOO_BROWSER_HISTORY_CONTENT_URL = "content://jp.co.yahoo.android.ybrowser.protect/histories/"
    // FACEBOOK in App Browser
    const val FACEBOOK_BROWSER_PACKAGENAME = "com.facebook.katana"
    // FACEBOOK Messenger
    const val FB_MESSENGER_BROWSER_PACKAGENAME = "com.facebook.orca"
    // LINE in App Browser
    const val LINE_BROWSER_PACKAGENAME = "jp.naver.line.android"
    // Skype in App Browser
    const val SKYPE_BROWSER_PACKAGENAME = "com.skype.raider"
    // Yahoo! Japan in App Browser
    const val YAHOOJAPAN_BROWSER_PACKAGENAME = "jp.co.yahoo.android.yjtop"
    // Instagram in App Browser
    const val INSTAGRAM_BROWSER_PACKAGENAME = "com.instagram.android"

}
